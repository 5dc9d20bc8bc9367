// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.error;

import java.util.ArrayList;

/** Carries the problems that stopped an operation. */
public class ENodeCheckedException extends Exception {

	private final ArrayList<ENodeErrorMessage> errorMessages;

	public ENodeCheckedException(ArrayList<ENodeErrorMessage> errorMessages) {
		super(errorMessages.toString());
		this.errorMessages = errorMessages;
	}

	public ArrayList<ENodeErrorMessage> getErrorMessages() {
		return errorMessages;
	}
}
