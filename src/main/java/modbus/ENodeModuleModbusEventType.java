package modbus;

/**
 * An enumerator to define actions of pair modbus interface for GUI.
 * 
 */
public enum ENodeModuleModbusEventType {
	/** The add new points. */
	REQUEST_ADD_NEW_POINTS,
	
	/** The add reference. */
	REQUEST_ADD_REFERENCE,
	
	/** The modify line. */
	REQUEST_MODIFY_ROWS,
	
	/** The remove lines. */
	REQUEST_REMOVE_ROWS,
	
	/** The link information update. */
	LINK_INFORMATION_UPDATE,
	
	/** The server information update. */
	SERVER_INFORMATION_UPDATE,
	
	/** The modify address. */
	ADDRESS_CHANGED, 
	
	/** The request add single new points. */
	REQUEST_ADD_SINGLE_NEW_POINTS, 
}
