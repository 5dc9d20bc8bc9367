/*
 * Lists the warnings the Modbus module can raise and maps each one to message text from the
 * module's resource bundle; every constant reports itself as a warning.
 */
package modbus;

import enode.common.usermessage.IENodeUserMessage;

import java.util.ResourceBundle;

import modbus.resources.ABundleLocator;

/**
 * Warnings and user messages that may need to be displayed on the main panel
 */
public enum ENodeModuleModbusWarning implements IENodeUserMessage {


	SLAVE_ADDRESS_NOT_UNIQUE,
	 ADDRESS_INVALID,
	 ADDRESS_CONFLICT,
	 IP_ADDRESS_CONFLICT,
	 DATA_POINT_RESTRICT,
	 RANGE_OVERLAP,
	 IP_ADDRESS_INVALID;

	public String getUserMessage() {

		final ResourceBundle bundleModbus = ABundleLocator.getResourceBundle();

		// Each constant maps to its own bundle key, and a key missing from the bundle makes
		// getString throw MissingResourceException; the default branch returns the constant name
		// for any constant that has no case.
		switch (this) {

		case SLAVE_ADDRESS_NOT_UNIQUE:
			return bundleModbus.getString("SLAVE ADDRESSES ARE NOT UNIQUE");
		case ADDRESS_INVALID:
			return bundleModbus.getString("AddressInvalid");
		case ADDRESS_CONFLICT:
			return bundleModbus.getString("AddressConflict");
		case IP_ADDRESS_CONFLICT:
			return bundleModbus.getString("IP ADDRESS CONFLICT");
		case DATA_POINT_RESTRICT:
			return bundleModbus.getString("DataPointRestrict");			
		case RANGE_OVERLAP:
			return bundleModbus.getString("RangeOverlapRestrict");	
		case IP_ADDRESS_INVALID:
			return bundleModbus.getString("IP ADDRESS INVALID");
		default:
			return this.name();
		}
	}

	/**
	 * Returns true for every constant, so each of these messages is treated as a warning.
	 */
	public boolean isWarning() {
		return true;
	}



}
