/*
 * Holds one Modbus server's connection and behaviour settings: description, slave address, command
 * and response timeouts, remote IP, Ethernet port and two flags. saveToXMLElement writes them as
 * attributes of a caller-supplied element, and loadFromXMLElement reads the same attribute names
 * back. Three numeric attributes must be present when loading, while commandTimeout and
 * respExceptionWithPointQuality may be absent and then keep their current values.
 */
package modbus;

import enode.common.interfac.IENodeModuleConfigurer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ENodeModuleModbusServerInformation {


	private String description;
	private int slaveAddress;
	/**
	 * This default is kept for a new object whose loaded element has no commandTimeout attribute.
	 */
	private int commandTimeout = 3000;
	private int responseTimeout;
	private String remoteIP = "...";
	/**
	 * 502 is the registered Modbus TCP port, used until a setter or a loaded element replaces it.
	 */
	private int ethernetPort = 502;
	
	private boolean respExceptionWithPointQuality;


	private boolean modbusDPto1Bit = false;

	/**
	 * Sets the slave address to 1, the response timeout to 1000 and the point-quality flag to
	 * true; the command timeout and the port come from their field initializers.
	 */
	public ENodeModuleModbusServerInformation(String description) {
		super();
		this.description = description;
		this.slaveAddress = 1;
		this.responseTimeout = 1000;
		this.respExceptionWithPointQuality = true;
	}
	public void setModbusDPto1Bit(boolean checked) {
		this.modbusDPto1Bit = checked;
	}	


	public boolean getModbusDPto1Bit() {
		return this.modbusDPto1Bit;
	}	



	public boolean getRespExceptionWithPointQuality() {
		return respExceptionWithPointQuality;
	}

	public void setRespExceptionWithPointQuality(boolean respExceptionWithPointQuality) {
		this.respExceptionWithPointQuality = respExceptionWithPointQuality;
	}

	public int getEthernetPort() {
		return ethernetPort;
	}

	public void setEthernetPort(int ethernetPort) {
		this.ethernetPort = ethernetPort;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public int getSlaveAddress() {
		return this.slaveAddress;
	}

	public void setSlaveAddress(final int slaveAddress) {
		this.slaveAddress = slaveAddress;
	}

	public int getCommandTimeout() {
		return this.commandTimeout;
	}

	public void setCommandTimeout(final int commandTimeout) {
		this.commandTimeout = commandTimeout;
	}

	public int getResponseTimeout() {
		return this.responseTimeout;
	}

	public void setResponseTimeout(final int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}

	public String getRemoteIP() {
		return this.remoteIP;
	}

	public void setRemoteIP(final String remoteIP) {
		this.remoteIP = remoteIP;
	}

	


	/**
	 * Writes onto the element passed in and returns that same element, so the caller creates it
	 * and places it in the document; numbers become decimal text and booleans become "true" or
	 * "false".
	 */
	public Element saveToXMLElement(final Document document,
			final Element element,
			final IENodeModuleConfigurer eNodeModuleConfigurer) {
		element.setAttribute("description", this.description);
		element.setAttribute("responseTimeout", String.valueOf(this.responseTimeout));
		element.setAttribute("slaveAddress", String.valueOf(this.slaveAddress));
		element.setAttribute("ethernetPort", ""+this.ethernetPort);
		element.setAttribute("remoteIP", this.remoteIP);
		element.setAttribute("respExceptionWithPointQuality", String.valueOf(this.respExceptionWithPointQuality));
		element.setAttribute("commandTimeout", String.valueOf(this.commandTimeout));
		element.setAttribute("modbusDPto1Bit", "" + this.modbusDPto1Bit);
		return element;
	}
	
	
	public void loadFromXMLElement(final Element element) {
		this.description = element.getAttribute("description");
		// Integer.valueOf throws NumberFormatException when the attribute is absent (DOM returns
		// an empty string) or is not a whole number, and the description assigned above stays
		// overwritten.
		this.responseTimeout = Integer.valueOf(element.getAttribute("responseTimeout"));
		this.slaveAddress = Integer.valueOf(element.getAttribute("slaveAddress"));
		this.ethernetPort = Integer.valueOf(element.getAttribute("ethernetPort"));
		this.remoteIP = element.getAttribute("remoteIP");
		
		if (element.getAttribute("modbusDPto1Bit") != null) {
			// Boolean.valueOf gives true only for "true" in any letter case, so an absent
			// attribute, read as an empty string, sets the flag to false.
			this.modbusDPto1Bit = Boolean.valueOf(element.getAttribute("modbusDPto1Bit"));}
			
		// a missing attribute is returned as an empty string; keep the default then
		if (element.getAttribute("respExceptionWithPointQuality") != null
				&& !element.getAttribute("respExceptionWithPointQuality").equals("")) {
			this.respExceptionWithPointQuality = Boolean.valueOf(element.getAttribute("respExceptionWithPointQuality"));}
		
		        // Uses the same empty-string guard as the flag above, so an element without
		        // commandTimeout leaves the current value in place, 3000 for a fresh object.
		        if (element.getAttribute("commandTimeout")!= null)
				{
					if(!(element.getAttribute("commandTimeout").equals("")))
					{
					this.commandTimeout = Integer.valueOf(element.getAttribute("commandTimeout"));
					}
				}
	}
	
	
	
}
