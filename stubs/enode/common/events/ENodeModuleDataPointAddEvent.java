// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.events;

import enode.common.datapoint.AENodeDataPoint;

import java.util.ArrayList;

/** A module asks the host to accept new data points. */
public class ENodeModuleDataPointAddEvent extends ENodeModuleEvent {

	private final ArrayList<AENodeDataPoint> pointList;

	public ENodeModuleDataPointAddEvent(Object source, ArrayList<AENodeDataPoint> pointList) {
		super(ENodeModuleEventType.DATA_POINT_ADD, source);
		this.pointList = pointList;
	}

	public ArrayList<AENodeDataPoint> getPointList() {
		return pointList;
	}
}
