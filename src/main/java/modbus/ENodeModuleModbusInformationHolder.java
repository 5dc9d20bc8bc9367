/*
 * Holds the shared Swing panel logic for the Modbus client and server views. Subclasses supply the
 * widgets through abstract getters and call initialise to set spinner limits and localised
 * captions, while this class keeps the server settings and the two row lists for data and
 * commands. showTableErrors checks the rows of both lists together, builds fresh cell renderers
 * that colour and tooltip faulty cells, and posts messages to the owner module's tree node before
 * firing a custom event through the shared handler. refresh attaches one property change listener
 * to every row, so a change on any row runs refresh again.
 */
package modbus;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.events.ENodeModuleDataPointAddMappingEvent;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventHandler;
import enode.common.events.ENodeModuleEventListener;
import enode.common.events.ENodeModuleEventType;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeTableCellRenderer;
import enode.common.interfac.IENodeModule;
import enode.common.tabtree.IENodeTabbedTreeNodeUserObject;
import enode.common.treenode.ENodeTreeNode;
import enode.common.usermessage.ENodeUserMessage;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import modbus.resources.ABundleLocator;

/**
 * Abstract base UI holder class for common client & server functionality
 * 
 * This class contains code used by both the client and server ModBus modules.
 *
 */
public abstract class ENodeModuleModbusInformationHolder extends JPanel implements IENodeTabbedTreeNodeUserObject
{
	
	/**
	 * Looked up once per instance; every caption and most validation messages below come from it
	 * by key.
	 */
	final protected ResourceBundle bundleModbus = ABundleLocator.getResourceBundle(); 

	// Server data items
	
	protected ENodeModuleModbusServerInformation serverInformation;
	/**
	 * Final list instances that getTableRowsData returns directly, so callers that add or remove
	 * rows change this holder's state; a newly added row gets the row listener only when refresh
	 * next runs.
	 */
	protected final ArrayList<ENodeModuleModbusTableRowInformation> pointListData;
	protected final ArrayList<ENodeModuleModbusTableRowInformation> pointListCommands;
	
	/**
	 * Shared by showTableErrors, requestMapPoint and requestAddReferences; listeners reach it
	 * through addENodeModuleEventListener.
	 */
	protected final ENodeModuleEventHandler eNodeModuleEventHandler;

	/**
	 * Only used to reach the tree node that receives the validation messages in showTableErrors.
	 */
	private final IENodeModule ownerModule;
	/**
	 * Selects captions in initialise and changes how address conflicts and range overlaps are
	 * coloured and reported in showTableErrors.
	 */
	private final boolean isClient;
	
	/**
	 * Constructor 
	 * 
	 * @param ownerModule the owning module.
	 * @param isClient true for the client view, false for the server view.
	 */
	public ENodeModuleModbusInformationHolder(IENodeModule ownerModule, boolean isClient)
	{
		super();
		this.ownerModule = ownerModule;
		this.isClient = isClient;
		eNodeModuleEventHandler = new ENodeModuleEventHandler();
		
		// Starts with an empty description, so getTabTitle falls back to the TabTitleBase text
		// until other server information is set.
		serverInformation = new ENodeModuleModbusServerInformation("");
		pointListData = new ArrayList<ENodeModuleModbusTableRowInformation>();
		pointListCommands = new ArrayList<ENodeModuleModbusTableRowInformation>();
	}

	/**
	 * Methods for the subclass to initialise the panel.
	 */
	protected void initialise()
	{
		// Port, response timeout and slave address spinners get their numeric limits here, for
		// example a slave address from 1 to 255; initialise therefore relies on every subclass
		// getter already returning a built component.
		ENodeHelper.setSpinnerModelValues( getSpinnerPort(),            0,     65535, 1, true, true ); // TODO: does port really start at 0 ?!
		ENodeHelper.setSpinnerModelValues( getSpinnerResponseTimeout(), 1,     65535, 1, true, true );
		ENodeHelper.setSpinnerModelValues( getSpinnerSlaveAddress(),    1,       255, 1, true, true );

		getLabelData().setText( bundleModbus.getString("Data"));
		getLabelCommands().setText( bundleModbus.getString("Commands"));
		
		// The client gets the DataPointAddReal caption and the server gets DataPointAddReference.
		getButtonAdd().setText( isClient
				? bundleModbus.getString("DataPointAddReal")
				: bundleModbus.getString("DataPointAddReference") );
		getButtonDelete().setText( bundleModbus.getString("DataPointDelete"));
		getButtonModify().setText( bundleModbus.getString("DataPointModify"));
		getButtonMoveUp().setText( bundleModbus.getString("MoveUp"));
		getButtonMoveDown().setText( bundleModbus.getString("MoveDown"));
		
		// Only the client view captions the plus-one button, so getButtonPlusOne is never called
		// here for the server.
		if ( isClient)
		{
			getButtonPlusOne().setText( bundleModbus.getString("DataPointAddSingle"));
		}
	}

	// Subclass accessor methods
	
	protected abstract JSpinner getSpinnerSlaveAddress();

	protected abstract JSpinner getSpinnerResponseTimeout();

	protected abstract JSpinner getSpinnerPort();

	protected abstract JTextField getTextFieldDescription();

	protected abstract JLabel getLabelData();

	protected abstract JLabel getLabelCommands();

	protected abstract JButton getButtonAdd();

	protected abstract JButton getButtonPlusOne();

	protected abstract JButton getButtonDelete();

	protected abstract JButton getButtonModify();

	protected abstract JButton getButtonMoveUp();

	protected abstract JButton getButtonMoveDown();

	/**
	 * Set the ModbusServerInformation for this server
	 * 
	 * @param serverInfo the server information to hold
	 */
	public void setServerInformation( ENodeModuleModbusServerInformation serverInfo)
	{
		// getTabTitle and getTreeTitle dereference this value, so passing null makes them throw.
		this.serverInformation = serverInfo;
	}
	
	/**
	 * Retrieve the server information for this server.
	 * 
	 * @return	the server information held. Null if none.
	 */
	public ENodeModuleModbusServerInformation getServerInformation()
	{
		// Non-null after construction unless setServerInformation was given null.
		return serverInformation;
	}
	
	/**
	 * Get all rows of both the data and the commands sections.
	 *  
	 * @return the rows in both tables.
	 */
	public ArrayList<ENodeModuleModbusTableRowInformation> getTableRowsAll()
	{
		// A new list on each call, with data rows first and then commands; changing it leaves the
		// holder's lists alone, but the row objects are shared.
		ArrayList<ENodeModuleModbusTableRowInformation> list = new ArrayList<ENodeModuleModbusTableRowInformation>();
		list.addAll( getTableRowsData());
		list.addAll( getTableRowsCommands());
		return list;
	}

	/**
	 * Get the data set rows (On & Off)
	 * 
	 * @return the data set rows
	 */
	public ArrayList<ENodeModuleModbusTableRowInformation> getTableRowsData()
	{
		// The live list, not a copy.
		return pointListData;
	}

	/**
	 * Get the commands set rows (On & Off)
	 * 
	 * @return the commands set rows
	 */
	public ArrayList<ENodeModuleModbusTableRowInformation> getTableRowsCommands()
	{
		return pointListCommands;
	}

	/**
	 * Get the string to use for the tab (and tree node) name.
	 *
	 * @return  The tab/tree title.
	 * 
	 * @see enode.common.tabtree.IENodeTabbedTreeNodeUserObject#getTabTitle()
	 */
	@Override
	public String getTabTitle()
	{
		// With an empty description and slave address 5 the title is the TabTitleBase text
		// followed by " [5]"; with description "Pump" it is "Pump [5]".
		String newTitle = getServerInformation().getDescription();
		if ( newTitle.equals("") )
		{
			newTitle = bundleModbus.getString("TabTitleBase");
		}
		newTitle += " [" + getServerInformation().getSlaveAddress() + "]";
		return newTitle;
	}
	
	/**
	 * Get the string for the server node's title. 
	 * @return the title for the node
	 */
	@Override
	public String getTreeTitle()
	{
		// Tab and tree node always show the same text.
		return getTabTitle();
	}
	
	/**
	 * Register the row property change listener on every point in both tables.
	 */
	public void refresh()
	{
		// Remove the listener first so that it is never registered twice on a row.
		
		for ( ENodeModuleModbusTableRowInformation rowInfo : getTableRowsData() )
		{
			rowInfo.removePropertyChangeListener( rowDataPointPropertyChangeListener) ;
			rowInfo.addPropertyChangeListener( rowDataPointPropertyChangeListener );
		}
		// Command rows get the same listener, so a change in either table re-runs refresh.
		for ( ENodeModuleModbusTableRowInformation rowInfo : getTableRowsCommands() )
		{
			rowInfo.removePropertyChangeListener( rowDataPointPropertyChangeListener);
			rowInfo.addPropertyChangeListener( rowDataPointPropertyChangeListener );
		}
	}

	/**
	 * Data has been added/deleted from the data table. Advise holders to alter their
	 * repository of frame format information.
	 * @param ffRepository
	 */
	public abstract void informFrameFormats( ArrayList<ENodeModuleModbusFrameFormat> ffRepository, ENodeModuleModbusFrameFormat modifiedFF);
	
	/**
	 * Show any errors in the tables (ie have old colouring removed & reapply current errors)
	 */
	protected void showTableErrors( JTable tableData, JTable tableCommands)
	{
		// Each table gets its own renderer because colours and tooltips are set by row index
		// within one list; a shared renderer would mix rows of both tables.
		ENodeTableCellRenderer tableDataRenderer = new ENodeTableCellRenderer(Object.class);
		ENodeTableCellRenderer tableCommandRenderer = new ENodeTableCellRenderer(Object.class);

		// The combined list lets an address conflict be found across both tables, not just within
		// one.
		ArrayList<ENodeModuleModbusTableRowInformation> allPoints = new ArrayList<ENodeModuleModbusTableRowInformation>();
		allPoints.addAll( getTableRowsData() );
		allPoints.addAll( getTableRowsCommands());
		
		ENodeTreeNode treeNode = ownerModule.getTreeNode();
		// Messages put under this holder on earlier runs are removed first; without this, errors
		// already fixed would stay listed on the tree node.
		treeNode.getENodeUserMessageHandler().removeMessage( this);
		
		showTableErrors( tableDataRenderer, getTableRowsData(), allPoints, treeNode );
		showTableErrors( tableCommandRenderer, getTableRowsCommands(), allPoints, treeNode );
		
		// Called once after both tables are checked, so the tree shows all new messages in one
		// update.
		treeNode.triggerTreeUpdate();
		
		// Set all the tables with their new renderer
		
		tableData.setDefaultRenderer(Object.class, tableDataRenderer);
		// Installing the new renderers replaces any colouring left from the previous run.
		tableCommands.setDefaultRenderer(Object.class, tableCommandRenderer);
		
		tableData.repaint();
		// Repainting makes the new renderers take effect; the ADDRESS_CHANGED custom event below
		// is then fired on every call, whether or not any error was found.
		tableCommands.repaint();
		
		// Fire an address changed event
		
		eNodeModuleEventHandler.fireENodeModuleEvent( 
				new ENodeModuleEvent( 
						ENodeModuleEventType.CUSTOM_MODULE_EVENT, 
						this, 
						new Object[] { ENodeModuleModbusEventType.ADDRESS_CHANGED} ));
	}
	
	/**
	 * Renaming the panel re-attaches the row listeners; the name also prefixes every message
	 * through getTooltipName.
	 */
	@Override
	public void setName(String string)
	{
		super.setName(string);
		
		refresh();
	}

	/**
	 * A name of "Server1" gives the prefix "Server1: "; no name gives an empty prefix.
	 */
	private String getTooltipName()
	{
		String componentName = this.getName();
		return ((componentName == null) ? "" : componentName + ": ");
	}
	
	/**
	 * Colours the rows of pointList, whose positions are the renderer's row indices, while
	 * combinedPointList is only searched for duplicate addresses.
	 */
	private void showTableErrors(ENodeTableCellRenderer renderer, ArrayList<ENodeModuleModbusTableRowInformation> pointList,
		ArrayList<ENodeModuleModbusTableRowInformation> combinedPointList, ENodeTreeNode treeNode)
	{
		
		
		// Any colours already held by the renderer are dropped before this table's rows are
		// coloured.
		renderer.clearRowColours();
		
		// Totals are summed over this table only, so a function can exceed its limit in one table
		// and not the other; the table-level message here is posted once, and each affected row
		// gets its own below.
		ArrayList<ENodeModuleModbusFunction> dataPointRestrictErrors = countModbusRestrictErrors(pointList);
		if (dataPointRestrictErrors.size() != 0)
		{
			String message = getTooltipName() + bundleModbus.getString("DataPointRestrict");
			treeNode.getENodeUserMessageHandler().putMessage( this, new ENodeUserMessage( message, true));
		}
		// Also computed from this table alone, so a row from the other table is never in this
		// list.
		ArrayList<ENodeModuleModbusTableRowInformation> rangeOverlapAlert = countModbusRestrictRangeOverlapAlert(pointList);
		
		// Find and report any anomalies in the data addresses and the ranges
		
		for ( int row = 0; row < pointList.size(); ++row )
		{
			ENodeModuleModbusTableRowInformation baseRow = pointList.get(row);
			// Set when the row already has an address or restriction error; it suppresses the
			// range overlap colouring further down.
			boolean existConflictAlert = false;
			// Colour and tooltip the row according to its associated point
			renderer.setupRowColourAndTooltip( row, baseRow.getAssociatedPoint() );
			// Show the function, data type and data swap as tooltips over their cells
			renderer.setCellTooltip(row, ModbusColumnEnum.FUNCTION.intColumn(), baseRow.getFunction().toString());
			renderer.setCellTooltip(row, ModbusColumnEnum.MODBUSDATATYPE.intColumn(), baseRow.getModbusDataType().toString());
			renderer.setCellTooltip(row, ModbusColumnEnum.DATA_SWAP.intColumn(), baseRow.getDataSwap().toString());
			
			// A row with no address is marked empty and skips the duplicate search entirely.
			if ( baseRow.getAddress() == null )
			{
				existConflictAlert = true;
				String message = getTooltipName() + bundleModbus.getString("AddressIncomplete");
				treeNode.getENodeUserMessageHandler().putMessage( this, new ENodeUserMessage( message, true));
				renderer.setCellColour(row, ModbusColumnEnum.ADDRESS.intColumn(), ENodeTableCellRenderer.CELL_EMPTY );
				renderer.setCellTooltip( row, ModbusColumnEnum.ADDRESS.intColumn(), message );
			}
			else
			{
				String message = getTooltipName() + bundleModbus.getString("AddressConflict");
				// Check both tables for another row with the same address and function
				
				for ( ENodeModuleModbusTableRowInformation testRow : combinedPointList)
				{
					// Rows with no function are skipped; the identity test keeps a row from
					// matching itself, while two distinct rows with equal address and function do
					// match.
					if (baseRow.getFunction() != null && testRow.getFunction() != null)
					{
						if ( baseRow != testRow && 
							 baseRow.getAddress().equals( testRow.getAddress()) && baseRow.getFunction().equals( testRow.getFunction()))
						{
							existConflictAlert = true;
							// In the client view a duplicate is coloured as a range overlap with a
							// tooltip but posts no tree message.
							if (isClient)
							{
								renderer.setCellColour(row, ModbusColumnEnum.ADDRESS.intColumn(), ENodeTableCellRenderer.CELL_RANGE_OVERLAP);
								renderer.setCellTooltip( row, ModbusColumnEnum.ADDRESS.intColumn(), message );
							}
							else
							{
								// In the server view a duplicate is reported only when both rows
								// are in this table's overlap list, which a row from the other
								// table never is.
								if (rangeOverlapAlert.contains(baseRow) && rangeOverlapAlert.contains(testRow))
								{
									// A row whose function text equals the bundle entry for WRITE
									// SINGLE REGISTER is not reported here and keeps the flag set,
									// so the overlap colouring below is skipped for it as well.
									if (baseRow.getFunction().toString().equals(bundleModbus.getString("WRITE SINGLE REGISTER")))
									{
										continue;
									}
									treeNode.getENodeUserMessageHandler().putMessage( this, new ENodeUserMessage( message, true));
									renderer.setCellColour(row, ModbusColumnEnum.ADDRESS.intColumn(), ENodeTableCellRenderer.CELL_CONFLICTING );
									renderer.setCellTooltip( row, ModbusColumnEnum.ADDRESS.intColumn(), message );
								}
								else
								{
									// Clearing the flag here means its final value depends on the
									// last duplicate row examined, which later ones may set again.
									existConflictAlert = false;
								}
							}
						}
					}
				}
			}	
			// A missing or zero range is marked empty and reported, but does not set the conflict
			// flag.
			if ( baseRow.getRange() == null || baseRow.getRange() == 0 )
			{
				String message = getTooltipName() + bundleModbus.getString("RangeIncomplete");
				treeNode.getENodeUserMessageHandler().putMessage( this, new ENodeUserMessage( message, true));
				renderer.setCellColour(row, ModbusColumnEnum.RANGE.intColumn(), ENodeTableCellRenderer.CELL_EMPTY );
			}
			// Every row of a function over its limit is marked, for example all READ_COIL_STATUS
			// rows once their ranges total more than 2000.
			if (dataPointRestrictErrors.contains(baseRow.getFunction()))
			{
				existConflictAlert = true;
				String message = getTooltipName() + bundleModbus.getString("DataPointRestrict");
				treeNode.getENodeUserMessageHandler().putMessage( this, new ENodeUserMessage( message, true));
				renderer.setCellColour(row, ModbusColumnEnum.FUNCTION.intColumn(), ENodeTableCellRenderer.CELL_CONFLICTING );
				renderer.setCellColour(row, ModbusColumnEnum.RANGE.intColumn(), ENodeTableCellRenderer.CELL_CONFLICTING );
				renderer.setCellTooltip( row, ModbusColumnEnum.RANGE.intColumn(), message );
			}
			// Client rows are only coloured as an overlap; server rows are also reported to the
			// tree and coloured as conflicting.
			if (rangeOverlapAlert.contains(baseRow) && !existConflictAlert)
			{
				String message = getTooltipName() + bundleModbus.getString("RangeOverlapRestrict");
				if (isClient)
				{
					renderer.setCellColour(row, ModbusColumnEnum.ADDRESS.intColumn(), ENodeTableCellRenderer.CELL_RANGE_OVERLAP );
					renderer.setCellColour(row, ModbusColumnEnum.RANGE.intColumn(), ENodeTableCellRenderer.CELL_RANGE_OVERLAP);
				}
				else
				{
					treeNode.getENodeUserMessageHandler().putMessage( this, new ENodeUserMessage( message, true));
					renderer.setCellColour(row, ModbusColumnEnum.ADDRESS.intColumn(), ENodeTableCellRenderer.CELL_CONFLICTING );
					renderer.setCellColour(row, ModbusColumnEnum.RANGE.intColumn(), ENodeTableCellRenderer.CELL_CONFLICTING);
				}
				renderer.setCellTooltip( row, ModbusColumnEnum.RANGE.intColumn(), message );
			}
			
			// Disable stuff if in server view
			if ( !isClient)
			{
				// Exclusive mode and map offset cells stay normal only for single or double point
				// rows on a function whose size is 8 bits; all other server rows show them
				// disabled.
				if ( (baseRow.getModbusDataType() == ENodeModuleModbusDataType.SINGLE_POINT && baseRow.getFunction().getSizeInBits() == 8) ||
					 (baseRow.getModbusDataType() == ENodeModuleModbusDataType.DOUBLE_POINT && baseRow.getFunction().getSizeInBits() == 8) )
				{
					renderer.setCellColour(row, ModbusColumnEnum.exclusiveMode.ordinal(), null);
					renderer.setCellColour(row, ModbusColumnEnum.mapOffset.ordinal(), null);
				}
				else
				{
					renderer.setCellColour(row, ModbusColumnEnum.exclusiveMode.ordinal(), ENodeTableCellRenderer.CELL_DISABLED);
					renderer.setCellColour(row, ModbusColumnEnum.mapOffset.ordinal(), ENodeTableCellRenderer.CELL_DISABLED);
				}
			}
			if (isClient)
			{
				// Coil and input status reads have no deadband, so that cell is greyed out.
				if (baseRow.getFunction().equals(ENodeModuleModbusFunction.READ_COIL_STATUS) 
				|| baseRow.getFunction().equals(ENodeModuleModbusFunction.READ_INPUT_STATUS)
				)
				{
					renderer.setCellColour(row, ModbusColumnEnum.DEADBAND.intColumn(), ENodeTableCellRenderer.CELL_DISABLED);
				}
				if (baseRow. getFunction().equals(ENodeModuleModbusFunction.READ_INPUT_REGISTER) || baseRow.getFunction().equals(ENodeModuleModbusFunction.READ_HOLDING_REGISTER))
				{
					// The deadband must parse as a whole number from 0 to 4294967295; "-1", "abc"
					// and "4294967296" all mark the cell empty and post a message.
					boolean errFlag = false;
					try
					{
						long deadband = Long.parseLong(baseRow.getDeadband());
						if ((0L > deadband) || (deadband > Math.pow(2., 32.) - 1.))
						{
							errFlag = true;
						}
					}
					catch (NumberFormatException ex)
					{
						errFlag = true;
					}
					if (errFlag)
					{
						String message = getTooltipName() + "Analog Input Deadband incomplete";
						treeNode.getENodeUserMessageHandler().putMessage( this, new ENodeUserMessage( message, true));
						renderer.setCellColour(row, ModbusColumnEnum.DEADBAND.intColumn(), ENodeTableCellRenderer.CELL_EMPTY );
						renderer.setCellTooltip( row, ModbusColumnEnum.DEADBAND.intColumn(), message );
					}
				}
			}
		}
	}

	/**
	 * Sums the range of every row per function. It returns each function whose total exceeds 2000.
	 * For example, READ_COIL_STATUS rows with ranges 1000, 800 and 300 total 2100, so that
	 * function is returned. Rows with no function or no count are ignored.
	 */
	ArrayList<ENodeModuleModbusFunction> countModbusRestrictErrors(ArrayList<ENodeModuleModbusTableRowInformation> pointList)
	{
		// In each array index 0 counts rows and index 1 sums their ranges; only the sum is tested
		// below.
		int[] modbusFunctionCount1   = new int[2];
		int[] modbusFunctionCount2   = new int[2];
		int[] modbusFunctionCount3   = new int[2];
		int[] modbusFunctionCount4   = new int[2];
		int[] modbusFunctionCount5   = new int[2];
		int[] modbusFunctionCount6   = new int[2];
		int[] modbusFunctionCount15  = new int[2];
		int[] modbusFunctionCount16  = new int[2];
		ArrayList<ENodeModuleModbusFunction> restrictErrorsFunctions = new ArrayList<ENodeModuleModbusFunction>();

		// Count the rows and sum the ranges for each function
		for ( int row = 0; row < pointList.size(); ++row )
		{
			ENodeModuleModbusTableRowInformation baseRow = pointList.get(row);
			if (baseRow.getFunction() != null && baseRow.getRange() != null)
			{
		    	switch (baseRow.getFunction())
		    	{
		    	case READ_COIL_STATUS:
		    		modbusFunctionCount1[0]  += 1; 
		    		modbusFunctionCount1[1]  += baseRow.getRange();
		    		break;
				case READ_INPUT_STATUS:
					modbusFunctionCount2[0]  += 1;
					modbusFunctionCount2[1]  += baseRow.getRange();
		    		break;
				case READ_HOLDING_REGISTER:
					modbusFunctionCount3[0]  += 1;
					modbusFunctionCount3[1]  += baseRow.getRange();
					break;
				case READ_INPUT_REGISTER:
					modbusFunctionCount4[0]  += 1;
					modbusFunctionCount4[1]  += baseRow.getRange();
		    		break;
				case WRITE_SINGLE_COIL:
					modbusFunctionCount5[0]  += 1;
					modbusFunctionCount5[1]  += baseRow.getRange();
		    		break;
				case WRITE_SINGLE_REGISTER:
					modbusFunctionCount6[0]  += 1;
					modbusFunctionCount6[1]  += baseRow.getRange();
		    		break;
				case WRITE_MULTIPLE_COILS:
					modbusFunctionCount15[0] += 1;
					modbusFunctionCount15[1] += baseRow.getRange();
		    		break;
				case WRITE_MULTIPLE_REGISTERS:
					modbusFunctionCount16[0] += 1;
					modbusFunctionCount16[1] += baseRow.getRange();
					break;
				default:
		            // A function outside these eight only prints a line and is never returned.
		            System.out.println("showTableErrors: Modbus function count error.");
					break;
		    	}
			}
		}
		// The test is strictly greater than, so a total of exactly 2000 is accepted.
		if (modbusFunctionCount1[1] > 2000)
		{
			restrictErrorsFunctions.add(ENodeModuleModbusFunction.READ_COIL_STATUS);
		}
		if (modbusFunctionCount2[1] > 2000)
		{
			restrictErrorsFunctions.add(ENodeModuleModbusFunction.READ_INPUT_STATUS);
		}
		if (modbusFunctionCount3[1] > 2000)
		{
			restrictErrorsFunctions.add(ENodeModuleModbusFunction.READ_HOLDING_REGISTER);
		}
		if (modbusFunctionCount4[1] > 2000)
		{
			restrictErrorsFunctions.add(ENodeModuleModbusFunction.READ_INPUT_REGISTER);
		}
		if (modbusFunctionCount5[1] > 2000)
		{
			restrictErrorsFunctions.add(ENodeModuleModbusFunction.WRITE_SINGLE_COIL);
		}
		if (modbusFunctionCount6[1] > 2000)
		{
			restrictErrorsFunctions.add(ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER);
		}
		if (modbusFunctionCount15[1] > 2000)
		{
			restrictErrorsFunctions.add(ENodeModuleModbusFunction.WRITE_MULTIPLE_COILS);
		}
		if (modbusFunctionCount16[1] > 2000)
		{
			restrictErrorsFunctions.add(ENodeModuleModbusFunction.WRITE_MULTIPLE_REGISTERS);
		}

		// Each function appears at most once, in the order of the checks above.
		return restrictErrorsFunctions;
	}

	/**
	 * Returns rows whose occupied addresses collide with another row of the same function in
	 * pointList, in two passes: the first records every occupied address and map offset per
	 * function and notes repeats, the second flags rows touching a repeated address. For example,
	 * a holding register UNSIGNED_DOUBLE_WORD at 10 with range 1 occupies 10 and 11, so a second
	 * holding register row at 11 makes both rows flagged. A row can appear more than once, once
	 * per colliding address.
	 */
	ArrayList<ENodeModuleModbusTableRowInformation> countModbusRestrictRangeOverlapAlert(ArrayList<ENodeModuleModbusTableRowInformation> pointList)
	{
		// Used and repeated addresses and offsets, per function
		ArrayList<ArrayList<Integer>> addressUsedList = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> addressAlertList = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> offsetUsedList = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> offsetAlertList = new ArrayList<ArrayList<Integer>>();
		// Lists are added in values() order, so each list's index equals its function's ordinal.
		for (ENodeModuleModbusFunction function: ENodeModuleModbusFunction.values())
		{
			addressUsedList.add(function.ordinal(), new ArrayList<Integer>());
			addressAlertList.add(function.ordinal(), new ArrayList<Integer>());
			offsetUsedList.add(function.ordinal(), new ArrayList<Integer>());
			offsetAlertList.add(function.ordinal(), new ArrayList<Integer>());
		}
		ArrayList<ENodeModuleModbusTableRowInformation> restrictRangeOverlapRows = new ArrayList<ENodeModuleModbusTableRowInformation>();
		// The number of addresses each row occupies, as worked out below
		int[] occupiedRange = new int[pointList.size()];
		
		// Calculate overlapping usages of range and offset
		for ( int row = 0; row < pointList.size(); ++row )
		{
			ENodeModuleModbusTableRowInformation baseRow = pointList.get(row);
			if (baseRow.getAddress() != null)
			{
				// Converts the row's range into the number of addresses it occupies. Double words
				// and FLOAT32 take 2 each, and 64-bit types take 4. For example, FLOAT32 at
				// address 100 with range 3 occupies 100 to 105. A row with no count occupies none.
				int range = baseRow.getRange() == null ? 0 : baseRow.getRange();
				if ( baseRow.getModbusDataType().equals(ENodeModuleModbusDataType.UNSIGNED_DOUBLE_WORD))
				{
					range *= 2;
				}
				if ( baseRow.getModbusDataType().equals(ENodeModuleModbusDataType.SIGNED_DOUBLE_WORD))
				{
					range *= 2;
				}
				if ( baseRow.getModbusDataType().equals(ENodeModuleModbusDataType.UNSIGNED64))
				{
					range *= 4;
				}
				if ( baseRow.getModbusDataType().equals(ENodeModuleModbusDataType.SIGNED64))
				{
					range *= 4;
				}
				if ( baseRow.getModbusDataType().equals(ENodeModuleModbusDataType.FLOAT32))
				{
					range *= 2;
				}
				// Kept so the second pass uses the same widened range without recomputing it.
				occupiedRange[row] = range;
				for (int i = 0; i < range; i++ )
				{
					int addressStart = baseRow.getAddress();
					// A row with an address and a non-zero range needs a function here, since its
					// ordinal picks the lists.
					int functionType = baseRow.getFunction().ordinal();
					// The first use of an address goes to the used list and each later one to the
					// alert list, so an address used three times is listed twice as an alert.
					if ( addressUsedList.get(functionType).contains(addressStart + i))
					{
						// Address already used: range overlap
						addressAlertList.get(functionType).add(addressStart + i);
					}
					else
					{
						addressUsedList.get(functionType).add(addressStart + i);
					}
				}
			}
			// Map offsets are parsed from text and tracked per function like addresses, but once
			// per row rather than per address.
			if (baseRow.getMapOffset() != null)
			{
				int usedOffset = Integer.valueOf(baseRow.getMapOffset());
				int functionType = baseRow.getFunction().ordinal();
				if (offsetUsedList.get(functionType).contains(usedOffset))
				{
					offsetAlertList.get(functionType).add(usedOffset);
				}
				else
				{
					offsetUsedList.get(functionType).add(usedOffset);
				}
			}
		}

		// Second pass: every row with an address is checked again against the repeated addresses
		// found above.
		for ( int row = 0; row < pointList.size(); ++row )
		{
			ENodeModuleModbusTableRowInformation baseRow = pointList.get(row);
			if (baseRow.getAddress() != null)
			for (int i = 0; i < occupiedRange[row]; i++ )
			{
				int addressStart = baseRow.getAddress();
				int functionType = baseRow.getFunction().ordinal();
				int usedOffset = Integer.valueOf(baseRow.getMapOffset());
				if ( addressAlertList.get(functionType).contains(addressStart + i))
				{
					// Legal exclusive mode cases
					if ( ( (baseRow.getModbusDataType() == ENodeModuleModbusDataType.SINGLE_POINT) && (baseRow.getFunction().getSizeInBits() == 8) ) ||
							 ( (baseRow.getModbusDataType() == ENodeModuleModbusDataType.DOUBLE_POINT) && (baseRow.getFunction().getSizeInBits() == 8) ))
					{
						// An exclusive-mode row is flagged only when another row with the same
						// function and map offset covers the same address.
						if (offsetAlertList.get(functionType).contains(usedOffset))
						{
							// Check for offset overlap
							for ( int rowTest = 0; rowTest < pointList.size(); ++rowTest )
							{
								ENodeModuleModbusTableRowInformation testRow = pointList.get(rowTest);
								if (testRow.getAddress() != null)
								if (baseRow != testRow && testRow.getMapOffset().equals(baseRow.getMapOffset()) && testRow.getFunction() == baseRow.getFunction() )
								{
									// baseRow is added once for each address of testRow that
									// coincides with the current address.
									for (int j = 0; j < occupiedRange[rowTest]; j++ )
									{
										int addressTest = testRow.getAddress();
										if ( addressStart + i == addressTest + j )
										{
											restrictRangeOverlapRows.add(baseRow);
										}
									}
								}
							}
						}
						// Exclusive-mode rows are never added by the general case below, even when
						// no offset matches.
						continue;
					}
					// Other rows are added once for each of their addresses found among the
					// repeats, for example twice when two addresses collide.
					restrictRangeOverlapRows.add(baseRow);
				}
			}
		}
		return restrictRangeOverlapRows;
	}
	
    /**
	 * Tell the listening Modbus modules to add a point. 
	 * 
	 * @param dataPoint			the data point to add.
	 */
	protected void requestMapPoint( AENodeDataPoint dataPoint)
	{
		// The add-mapping event carries this holder as its source and the single point to map.
		ENodeModuleDataPointAddMappingEvent event = new ENodeModuleDataPointAddMappingEvent(this, dataPoint );
		eNodeModuleEventHandler.fireENodeModuleEvent(event);
	}
	
	/**
	 * Ask listening modbus modules to add references to points of the acceptable data types.
	 */
	protected void requestAddReferences()
	{
		// Listeners receive the data types acceptable to the Modbus module instead of one point,
		// plus this holder as an extra object so they know where the references belong.
		ENodeModuleDataPointAddMappingEvent event = new ENodeModuleDataPointAddMappingEvent(this, 
				ENodeModuleModbus.getAcceptableDataPointsDataType() );
		// Pass on this information holder
		event.setAdditionalObjects( new Object[] { this });
		eNodeModuleEventHandler.fireENodeModuleEvent(event);
	}
	
    public void addENodeModuleEventListener( ENodeModuleEventListener e)
    {
    	// Registration goes to the same handler used for the mapping and ADDRESS_CHANGED events.
    	eNodeModuleEventHandler.addENodeModuleEventListener(e);
    }
    
    public void removeENodeModuleEventListener(ENodeModuleEventListener e)
    {
    	eNodeModuleEventHandler.removeENodeModuleEventListener(e);
    }

	/**
	 * Any property change on a row runs refresh, which re-attaches this listener to every current
	 * row, including ones added since the last refresh; it does not re-run the table checks.
	 */
	private final PropertyChangeListener rowDataPointPropertyChangeListener = pce -> refresh();

}
