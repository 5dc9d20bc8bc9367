package modbus;

import enode.common.interfac.IENodeModuleRestrictions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ENodeModuleModbusUserRestrictions implements IENodeModuleRestrictions {

	@Override
	public Element saveToXMLElement(
			Document document) {
		
		
		// Always an empty element. loadFromXMLElement reads nothing back, so no state round-trips.
		Element saveData = document.createElement("save");
		return saveData;
	}

	@Override
	public void loadFromXMLElement(Element saveData) {
		
	}

	/**
	 * This is a modbus module. It has no user restrictions.
	 */

}
