// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.error;

/** An unchecked failure of the host's or a module's code. */
public class ENodeRuntimeException extends RuntimeException {

	public ENodeRuntimeException(String message) {
		super(message);
	}
}
