// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

import enode.common.comport.IENodeCommunicationPort;
import enode.common.generic.ModuleBitEnum;

import java.awt.Image;
import java.util.ArrayList;

/**
 * What a module tells the host about itself: its name (also its module id and menu name), the port
 * types it may be placed under, and, for an application of the device, whether it can be a time
 * sync source, its module bit and its command port.
 */
public class ENodeModuleInformation {

	private final String name;
	private final ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents;
	private boolean canActAsTimeSync;
	private final int commandPort;
	public ModuleBitEnum moduleBitOffset;

	private ENodeModuleInformation(String name, ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents,
			boolean canActAsTimeSync, int commandPort) {
		this.name = name;
		this.validPortTypeParents = validPortTypeParents;
		this.canActAsTimeSync = canActAsTimeSync;
		this.commandPort = commandPort;
	}

	public static ENodeModuleInformation newADHApplicationInformation(String name, int version, Image icon,
			ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents, boolean canRunOnDevice,
			ArrayList<String> validDeviceProcessorTypeParents, boolean canActAsTimeSync, int commandPort) {
		return new ENodeModuleInformation(name, validPortTypeParents, canActAsTimeSync, commandPort);
	}

	public String getModuleID() {
		return name;
	}

	public String getMenuName() {
		return name;
	}

	/** Whether the module may be placed under the given port. */
	public boolean isValidPortParent(IENodeCommunicationPort port) {
		for (Class<? extends IENodeCommunicationPort> type : validPortTypeParents) {
			if (type.isInstance(port)) {
				return true;
			}
		}
		return false;
	}

	public void setCanActAsTimeSync(boolean canActAsTimeSync) {
		this.canActAsTimeSync = canActAsTimeSync;
	}

	public int getCommandPort() {
		return commandPort;
	}
}
