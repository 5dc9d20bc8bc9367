// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.usermessage;

/** A plain message text. */
public class ENodeUserMessage implements IENodeUserMessage {

	private final String userMessage;
	private final boolean warning;

	public ENodeUserMessage(String userMessage, boolean warning) {
		this.userMessage = userMessage;
		this.warning = warning;
	}

	@Override
	public String getUserMessage() {
		return userMessage;
	}

	@Override
	public boolean isWarning() {
		return warning;
	}
}
