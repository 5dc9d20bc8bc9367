// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

import enode.common.comport.ENodeEthernet;

import java.io.File;
import java.util.ArrayList;

/**
 * A device's settings: its id, its database port, the modules that are its time sync sources (in
 * priority order), the Ethernet channel of its applications, and the local folder that its
 * configuration is generated into.
 */
public class ENodeDeviceSettings {

	private final int deviceID;
	private final int databasePort;
	private final ArrayList<IENodeModule> timeSyncSources = new ArrayList<>();
	private ENodeEthernet adhEthernetChannel;
	private File configurationDirectory;

	public ENodeDeviceSettings(int deviceID, int databasePort) {
		this.deviceID = deviceID;
		this.databasePort = databasePort;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public int getDatabasePort() {
		return databasePort;
	}

	public ArrayList<IENodeModule> getTimeSyncSources() {
		return timeSyncSources;
	}

	public ENodeEthernet getAdhEthernetChannel() {
		return adhEthernetChannel;
	}

	public void setAdhEthernetChannel(ENodeEthernet adhEthernetChannel) {
		this.adhEthernetChannel = adhEthernetChannel;
	}

	public File getConfigurationDirectory() {
		return configurationDirectory;
	}

	public void setConfigurationDirectory(File configurationDirectory) {
		this.configurationDirectory = configurationDirectory;
	}
}
