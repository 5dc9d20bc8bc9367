// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.datapoint;

/** The identity the host gives an accepted data point on its device. */
public interface IENodeDataPointIdentifier {
	int getDeviceID();

	int getObjectClass();

	int getMappingObjectNumber();
}
