// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.comport;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A serial (COM) port and its settings. The data bits are one of the available data bits: a value
 * outside them is refused, and a new list that lacks the current value moves it to the list's
 * first entry.
 */
public class ENodeSerial implements IENodeCommunicationPort {

	public enum CommunicationType { RS232, RS422, RS485, RS485_4WIRE }

	public enum Parity { NONE, ODD, EVEN }

	public enum FlowControl { NONE, XON_XOFF, HARDWARE }

	private int portBinaryValue;
	private CommunicationType communicationType = CommunicationType.RS232;
	private int baudRate = 9600;
	private Parity parity = Parity.NONE;
	private ArrayList<Integer> availableDataBits = new ArrayList<>(Arrays.asList(7, 8));
	private int dataBits = 8;
	private int stopBits = 1;
	private FlowControl flowControl = FlowControl.NONE;
	private final ENodeSerialCommunicationSettings serialCommunicationSettings = new ENodeSerialCommunicationSettings();

	/** The port's number on the device: 1 for COM1. */
	public int getPortBinaryValue() {
		return portBinaryValue;
	}

	public void setPortBinaryValue(int portBinaryValue) {
		this.portBinaryValue = portBinaryValue;
	}

	public CommunicationType getCommunicationType() {
		return communicationType;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public Parity getParity() {
		return parity;
	}

	public ArrayList<Integer> getAvailableDataBits() {
		return availableDataBits;
	}

	public void setAvailableDataBits(ArrayList<Integer> availableDataBits) {
		this.availableDataBits = availableDataBits;
		if (!availableDataBits.contains(dataBits)) {
			dataBits = availableDataBits.get(0);
		}
	}

	public int getDataBits() {
		return dataBits;
	}

	public void setDataBits(int dataBits) {
		if (availableDataBits.contains(dataBits)) {
			this.dataBits = dataBits;
		}
	}

	public int getStopBits() {
		return stopBits;
	}

	public FlowControl getFlowControl() {
		return flowControl;
	}

	public ENodeSerialCommunicationSettings getSerialCommunicationSettings() {
		return serialCommunicationSettings;
	}
}
