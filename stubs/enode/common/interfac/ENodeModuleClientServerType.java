// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

/** Whether an application module acts as client (master) or server (slave). */
public enum ENodeModuleClientServerType {
	CLIENT(" Client"),
	SERVER(" Server");

	private final String treeSuffix;

	ENodeModuleClientServerType(String treeSuffix) {
		this.treeSuffix = treeSuffix;
	}

	public static ENodeModuleClientServerType fromIsClient(boolean isClient) {
		return isClient ? CLIENT : SERVER;
	}

	/** Added to the module's name in the tree, e.g. "Modbus" + " Client". */
	public String getTreeSuffix() {
		return treeSuffix;
	}
}
