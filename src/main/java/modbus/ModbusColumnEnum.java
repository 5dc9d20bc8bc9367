/*
 * Defines the Modbus table's columns in display order and gives each one a column index, a fixed
 * title and a tool tip from a resource bundle. The declaration order is the column index, so
 * reordering the constants moves the columns. getToolTip loads the BundleModbus bundle on each
 * call and picks one key per column; only the count column's tip changes between client and server
 * tables.
 */
package modbus;

import java.util.ResourceBundle;

/**Enum for the columns of
 * the Client table
 *
 */
public enum ModbusColumnEnum 
{
	/**Tag column.*/
	TAG,
	/**Description column.*/
	DESCRIPTION,
	/**Function Bytes.*/
	FUNCTION,
	/**Data Type.*/
	MODBUSDATATYPE,
	/**ADDRESS.*/
	ADDRESS,
	/**RANGE.*/
	RANGE,
	/**POLL_TIME.*/
	POLL_TIME,
	/**exclusiveMode.*/
	exclusiveMode,
	/**mapOffset.*/
	mapOffset,
	/**DATA_SWAP.*/
	DATA_SWAP,
	/**FUNCTION_BYTE_ORDER.*/
	FUNCTION_BYTE_ORDER,
	/**DATATYPE_BYTE_ORDER.*/
	DATATYPE_BYTE_ORDER,
	/**Deadband column.*/
	DEADBAND;
	
	/**Returns the int column ordinal.
	 * @return Int of column ordinal.
	 */
	public int intColumn()
	{
		// ordinal() is the zero-based position in the declaration, so TAG is 0, RANGE is 5 and
		// DEADBAND is 12.
		return this.ordinal();
	}
	
	/**Returns the column title.
	 * @return Column title.
	 */
	public String getTitle()
	{
		// Titles are fixed text, not looked up in a bundle; most repeat the constant name, but
		// RANGE shows as "COUNT", and DEADBAND has no case, so it gets its name from the default
		// branch.
		switch(this)
		{
			case TAG:
				return "TAG";
			case DESCRIPTION:
				return "DESCRIPTION";
			case FUNCTION:
				return "FUNCTION";
			case MODBUSDATATYPE:
				return "MODBUSDATATYPE";
			case ADDRESS:
				return "ADDRESS";				
			case RANGE:
				return "COUNT";
			case POLL_TIME:
				return "POLL_TIME";
			case exclusiveMode:
				return "exclusiveMode";
			case mapOffset:
				return "mapOffset";
			case DATA_SWAP:
				return "DATA_SWAP";
			case FUNCTION_BYTE_ORDER:
				return "FUNCTION_BYTE_ORDER";
			case DATATYPE_BYTE_ORDER:
				return "DATATYPE_BYTE_ORDER";				

		
			default:
				return this.name();
		}
	}
	
	/**Returns the appropriate column tool tip.
	 * @param isClient True if ClientTab.
	 * @return Tool tip of column.
	 */
	public String getToolTip(boolean isClient)
	{
		//Load the resource bundle.
		ResourceBundle bundle = ResourceBundle.getBundle("modbus/resources/BundleModbus");
		// Every branch below assigns tipString; a key missing from the bundle makes getString
		// throw MissingResourceException instead of returning this empty value.
		String tipString = "";
		
		switch(this)
		{
		case TAG:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.TAG");
			break;
		case DESCRIPTION:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.DESCRIPTION");
			break;
		case FUNCTION:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.FUNCTION");
			break;
		case MODBUSDATATYPE:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.MODBUSDATATYPE");
			break;
		case ADDRESS:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.ADDRESS");
			break;		
		case RANGE:
			// RANGE is the only column whose tip depends on the table: client tables use the
			// client key and all others use the server key.
			if (isClient){
				tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.RANGE");}
			else{
				tipString = bundle.getString("ENodeModuleModbusServerTabPanel.jTable.toolTipText.RANGE");}
			break;
	
		case POLL_TIME:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.POLL_TIME");
			break;
		case exclusiveMode:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.exclusiveMode");
			break;
		case mapOffset:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.mapOffset");
			break;
		case DATA_SWAP:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.DATA_SWAP");
			break;
		case FUNCTION_BYTE_ORDER:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.FUNCTION_BYTE_ORDER");
			break;
		case DATATYPE_BYTE_ORDER:
			tipString = bundle.getString("ENodeModuleModbusClientTabPanel.jTable.toolTipText.DATATYPE_BYTE_ORDER");
			break;				


			// DEADBAND reaches this branch and shows its constant name as its tip.
			default:
				tipString = this.name();
			break;
		}	
		return tipString;
	}
}
