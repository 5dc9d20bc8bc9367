// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.datapoint;

/**
 * Whether a point is read (data) or written (command), with its object flag for the device's
 * files: bit 0 marks a command and bit 5 a multi-stage one, leaving bits 1 to 4 and 7 to the
 * module.
 */
public enum ENodeDataPointExchangeType {
	DATA(0),
	COMMAND_SINGLE_STAGE(1),
	COMMAND_MULTI_STAGE(1 + 32),
	PROTCOL_NODE(64);

	private final int objectOutputBinary;

	ENodeDataPointExchangeType(int objectOutputBinary) {
		this.objectOutputBinary = objectOutputBinary;
	}

	public boolean isData() {
		return this == DATA;
	}

	public boolean isCommand() {
		return this == COMMAND_SINGLE_STAGE || this == COMMAND_MULTI_STAGE;
	}

	public int getObjectOutputBinary() {
		return objectOutputBinary;
	}
}
