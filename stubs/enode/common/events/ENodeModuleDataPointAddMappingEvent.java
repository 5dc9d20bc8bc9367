// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.events;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointReference;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * A module asks the host for mappings: either to map one of its points elsewhere, or to be given
 * references to the points that the acceptance function accepts. The host answers by filling the
 * new references and passing the event back through informDataPointChange.
 */
public class ENodeModuleDataPointAddMappingEvent extends ENodeModuleEvent {

	private final AENodeDataPoint dataPoint;
	private final Function<ENodeDataPoint, Boolean> acceptance;
	private ArrayList<ENodeDataPointReference> newReferences = new ArrayList<>();

	public ENodeModuleDataPointAddMappingEvent(Object source, AENodeDataPoint dataPoint) {
		super(ENodeModuleEventType.ADD_DATA_POINT_MAPPING_REQUEST, source);
		this.dataPoint = dataPoint;
		this.acceptance = null;
	}

	public ENodeModuleDataPointAddMappingEvent(Object source, Function<ENodeDataPoint, Boolean> acceptance) {
		super(ENodeModuleEventType.ADD_DATA_POINT_MAPPING_REQUEST, source);
		this.dataPoint = null;
		this.acceptance = acceptance;
	}

	/** The point to map, or null when references are asked for. */
	public AENodeDataPoint getDataPoint() {
		return dataPoint;
	}

	/** Which points may be referenced, or null for a single point's mapping. */
	public Function<ENodeDataPoint, Boolean> getAcceptance() {
		return acceptance;
	}

	public ArrayList<ENodeDataPointReference> getNewReferences() {
		return newReferences;
	}

	public void setNewReferences(ArrayList<ENodeDataPointReference> newReferences) {
		this.newReferences = newReferences;
	}
}
