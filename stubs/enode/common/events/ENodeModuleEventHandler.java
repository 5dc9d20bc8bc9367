// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.events;

import java.util.concurrent.CopyOnWriteArrayList;

/** Holds listeners and hands each fired event to all of them, in the order they were added. */
public class ENodeModuleEventHandler {

	private final CopyOnWriteArrayList<ENodeModuleEventListener> listeners = new CopyOnWriteArrayList<>();

	public void addENodeModuleEventListener(ENodeModuleEventListener listener) {
		listeners.add(listener);
	}

	public void removeENodeModuleEventListener(ENodeModuleEventListener listener) {
		listeners.remove(listener);
	}

	public void fireENodeModuleEvent(ENodeModuleEvent event) {
		for (ENodeModuleEventListener listener : listeners) {
			listener.ENodeModuleEventOccured(event);
		}
	}
}
