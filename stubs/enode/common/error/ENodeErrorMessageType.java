// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.error;

/** How serious a reported problem is. */
public enum ENodeErrorMessageType {
	ERROR;
}
