/*
 * Bundles one server's settings with a single combined list of table rows, with data rows first
 * and command rows after them. The constructor copies the two row lists into the new list, and the
 * getters hand back the stored objects.
 */
package modbus;

import java.util.ArrayList;

public class ENodeModuleModbusPRMOutputInformation {

	private final ENodeModuleModbusServerInformation serverInformation;
	private final ArrayList<ENodeModuleModbusTableRowInformation> tableRowInformation;



	public ENodeModuleModbusPRMOutputInformation(
			final ENodeModuleModbusServerInformation serverInformation, 
			final ArrayList<ENodeModuleModbusTableRowInformation> dataRows,
			final ArrayList<ENodeModuleModbusTableRowInformation> commandRows) {

		this.serverInformation = serverInformation;
		// Builds a new list holding dataRows followed by commandRows in order. A null list argument throws
		// NullPointerException.
		this.tableRowInformation = new ArrayList<ENodeModuleModbusTableRowInformation>();
		this.tableRowInformation.addAll(dataRows);
		this.tableRowInformation.addAll(commandRows);
	}



	public ENodeModuleModbusServerInformation getServerInformation() {
		return this.serverInformation;
	}



	/**
	 * Returns the internal list rather than a copy, so a caller that adds or removes rows changes
	 * this object's contents.
	 */
	public ArrayList<ENodeModuleModbusTableRowInformation> getTableRowInformation() {
		return this.tableRowInformation;
	}

}
