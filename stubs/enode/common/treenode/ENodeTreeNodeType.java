// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.treenode;

/** What a node of the host's device tree stands for. */
public enum ENodeTreeNodeType {
	TREENODE_ROOT,
	TREENODE_DEVICE,
	TREENODE_COMMUNICATION_PORT,
	TREENODE_MODULE,
	/** A node that a module keeps for one of its items, such as a client's remote server tab. */
	TREENODE_MODULE_ITEM;
}
