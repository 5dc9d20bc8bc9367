// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.datapoint;

/** Byte (or word) order: most significant first, least significant first, or not relevant. */
public enum ENodeByteOrder {
	MSB,
	LSB,
	XCARE;
}
