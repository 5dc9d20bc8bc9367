// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

/** The bit that marks which application a module is in the device's module mask. */
public enum ModuleBitEnum {
	BIT_MODBUS_MASTER,
	BIT_MODBUS_SLAVE,
	BIT_MODBUS_CLIENT,
	BIT_MODBUS_SERVER;
}
