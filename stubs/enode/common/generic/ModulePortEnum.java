// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

/** The command ports of the device's applications. */
public enum ModulePortEnum {
	MODULE_PORT_COMMAND_TEMP(0),
	MODULE_PORT_COMMAND_MODBUS_C(0x2301),
	MODULE_PORT_COMMAND_MODBUS_S(0x2302);

	private final int port;

	ModulePortEnum(int port) {
		this.port = port;
	}

	public int toBinary() {
		return port;
	}
}
