// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.usermessage;

/** A message shown to the user on a tree node or tab. */
public interface IENodeUserMessage {
	String getUserMessage();

	boolean isWarning();
}
