// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.events;

import java.util.EventListener;

/** Receives module events. */
public interface ENodeModuleEventListener extends EventListener {
	void ENodeModuleEventOccured(ENodeModuleEvent event);
}
