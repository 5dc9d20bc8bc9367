// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.tabtree;

/** What a tabbed tree node handler shows for an item: its tab title and its tree node title. */
public interface IENodeTabbedTreeNodeUserObject {
	String getTabTitle();

	String getTreeTitle();
}
