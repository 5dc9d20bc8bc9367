// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.comport;

/** Timing and retry settings of a serial port, in milliseconds and counts. */
public class ENodeSerialCommunicationSettings {

	private final int preTransmissionDelay = 0;
	private final int postTransmissionDelay = 0;
	private final int interCharacterDelay = 0;
	private final int messageTimeout = 1000;
	private final int messageRetries = 3;
	private final int characterTimeout = 100;
	private final int characterRetries = 3;

	public int getPreTransmissionDelay() {
		return preTransmissionDelay;
	}

	public int getPostTransmissionDelay() {
		return postTransmissionDelay;
	}

	public int getInterCharacterDelay() {
		return interCharacterDelay;
	}

	public int getMessageTimeout() {
		return messageTimeout;
	}

	public int getMessageRetries() {
		return messageRetries;
	}

	public int getCharacterTimeout() {
		return characterTimeout;
	}

	public int getCharacterRetries() {
		return characterRetries;
	}
}
