// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.datapoint;

/** The value type of a data point, with its size and display name. */
public enum ENodeDataPointDataType {
	SINGLE_BIT(1, "Single Point"),
	DOUBLE_BIT(2, "Double Point"),
	UNSIGNED_8(8, "Unsigned 8"),
	SIGNED_8(8, "Integer 8"),
	UNSIGNED_16(16, "Unsigned 16"),
	SIGNED_16(16, "Integer 16"),
	UNSIGNED_32(32, "Unsigned 32"),
	SIGNED_32(32, "Integer 32"),
	UNSIGNED_64(64, "Unsigned 64"),
	SIGNED_64(64, "Signed 64"),
	FLOAT_32(32, "Float 32");

	private final int sizeInBits;
	private final String displayName;

	ENodeDataPointDataType(int sizeInBits, String displayName) {
		this.sizeInBits = sizeInBits;
		this.displayName = displayName;
	}

	public int getSizeInBits() {
		return sizeInBits;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
