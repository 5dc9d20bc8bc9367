// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.events;

import java.util.EventObject;

/** An event of a given type from a source, with any further objects its receiver needs. */
public class ENodeModuleEvent extends EventObject {

	private final ENodeModuleEventType eventType;
	private Object[] additionalObjects;

	public ENodeModuleEvent(ENodeModuleEventType eventType, Object source, Object... additionalObjects) {
		super(source);
		this.eventType = eventType;
		this.additionalObjects = additionalObjects;
	}

	public ENodeModuleEventType getEventType() {
		return eventType;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	public Object[] getAdditionalObjects() {
		return additionalObjects;
	}

	public void setAdditionalObjects(Object... additionalObjects) {
		this.additionalObjects = additionalObjects;
	}
}
