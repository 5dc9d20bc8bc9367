// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

import java.util.ArrayList;

/** The processor types of the devices that the host designs for. */
public enum ENodeDeviceProcessorType {
	ARM,
	X86;

	public static ArrayList<String> getAllNames() {
		ArrayList<String> names = new ArrayList<>();
		for (ENodeDeviceProcessorType type : values()) {
			names.add(type.name());
		}
		return names;
	}
}
