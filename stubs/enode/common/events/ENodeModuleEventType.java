// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.events;

/** The kinds of event that pass between a module and the host. */
public enum ENodeModuleEventType {
	CUSTOM_MODULE_EVENT,
	TREE_UPDATE,
	TREE_NODE_PARENT_CHANGED,
	DATA_POINT_ADD,
	DATA_POINT_REMOVE,
	ADD_DATA_POINT_MAPPING_REQUEST;
}
