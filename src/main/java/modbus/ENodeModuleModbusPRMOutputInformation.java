package modbus;

import java.util.ArrayList;

public class ENodeModuleModbusPRMOutputInformation {

	private final ENodeModuleModbusServerInformation serverInformation;
	private final ArrayList<ENodeModuleModbusTableRowInformation> tableRowInformation;



	public ENodeModuleModbusPRMOutputInformation(
			final ENodeModuleModbusServerInformation serverInformation, 
			final ArrayList<ENodeModuleModbusTableRowInformation> rows1,
			final ArrayList<ENodeModuleModbusTableRowInformation> rows2) {

		this.serverInformation = serverInformation;
		// Builds a new list holding rows1 followed by rows2 in order. A null list argument throws
		// NullPointerException.
		this.tableRowInformation = new ArrayList<ENodeModuleModbusTableRowInformation>();
		this.tableRowInformation.addAll(rows1);
		this.tableRowInformation.addAll(rows2);
	}



	public ENodeModuleModbusServerInformation getServerInformation() {
		return this.serverInformation;
	}



	/**
	 * Returns the internal list, so changes made by callers alter this object's rows.
	 */
	public ArrayList<ENodeModuleModbusTableRowInformation> getTableRowInformation() {
		return this.tableRowInformation;
	}

}
