// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import enode.common.interfac.ENodeDeviceSettings;
import enode.common.interfac.IENodeModule;

import java.io.File;

/** Where the host keeps a device's files. */
public class ENode {

	/** The local folder that the device's configuration is generated into. */
	public static File getLocalDeviceConfigurationDirectory(IENodeModule module, ENodeDeviceSettings deviceSettings) {
		return deviceSettings.getConfigurationDirectory();
	}
}
