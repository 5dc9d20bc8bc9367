// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.error;

/** A problem that a module reports to the host, e.g. while generating configuration files. */
public class ENodeErrorMessage {

	private final ENodeErrorMessageType type;
	private final String message;

	public ENodeErrorMessage(String message) {
		this(message, null);
	}

	public ENodeErrorMessage(String message, Throwable cause) {
		this.type = ENodeErrorMessageType.ERROR;
		this.message = cause == null ? message : message + ": " + cause;
	}

	public ENodeErrorMessage(ENodeErrorMessageType type, Throwable cause) {
		this.type = type;
		this.message = String.valueOf(cause);
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return type + ": " + message;
	}
}
