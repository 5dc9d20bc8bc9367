// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.comport;

import enode.common.generic.ENodeHelper;

/** An Ethernet port and its settings. */
public class ENodeEthernet implements IENodeCommunicationPort {

	private String ipAddress = "";

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/** Complete once the port has a valid IP address. */
	public boolean isComplete() {
		return ENodeHelper.isValidIP(ipAddress);
	}
}
