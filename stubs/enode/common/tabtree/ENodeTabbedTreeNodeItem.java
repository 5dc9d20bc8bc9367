// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.tabtree;

import enode.common.generic.AbstractENodeModule;

import javax.swing.JComponent;

/** One item of a tabbed tree node handler: its object, the component of its tab and the module of its tree node. */
public class ENodeTabbedTreeNodeItem<T extends IENodeTabbedTreeNodeUserObject> {

	private final T userObject;
	private final JComponent display;
	private final AbstractENodeModule fakeModule;

	public ENodeTabbedTreeNodeItem(T userObject, JComponent display, AbstractENodeModule fakeModule) {
		this.userObject = userObject;
		this.display = display;
		this.fakeModule = fakeModule;
	}

	public T getUserObject() {
		return userObject;
	}

	public JComponent getDisplay() {
		return display;
	}

	public AbstractENodeModule getFakeModule() {
		return fakeModule;
	}
}
