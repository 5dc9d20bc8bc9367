// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.treenode;

import enode.common.comport.IENodeCommunicationPort;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventHandler;
import enode.common.events.ENodeModuleEventListener;
import enode.common.events.ENodeModuleEventType;
import enode.common.interfac.IENodeModule;
import enode.common.usermessage.ENodeUserMessageHandler;

import java.awt.Image;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node of the host's device tree: the root, a device, a communication port, a module or a
 * module's item. Its text is its base name followed by its custom name, e.g. "Modbus Client (1)".
 * It tells its listeners when it moves to another parent (TREE_NODE_PARENT_CHANGED), and a tree
 * update (TREE_UPDATE) goes to its listeners and those of every ancestor, so the host can listen
 * at the root.
 */
public class ENodeTreeNode extends DefaultMutableTreeNode {

	private final ENodeTreeNodeType type;
	private final Image icon;
	private String baseName;
	private String customName = "";
	private final ENodeModuleEventHandler eventHandler = new ENodeModuleEventHandler();
	private final ENodeUserMessageHandler userMessageHandler = new ENodeUserMessageHandler();

	/** A module's node. */
	public ENodeTreeNode(String baseName, Image icon, IENodeModule module) {
		this(baseName, icon, module, ENodeTreeNodeType.TREENODE_MODULE);
	}

	/** A node of the given type holding a module (device, module, item), a port or nothing (root). */
	public ENodeTreeNode(String baseName, Image icon, Object userObject, ENodeTreeNodeType type) {
		super(userObject);
		this.baseName = baseName;
		this.icon = icon;
		this.type = type;
	}

	public ENodeTreeNodeType getENodeTreeNodeType() {
		return type;
	}

	public boolean isModule() {
		return type == ENodeTreeNodeType.TREENODE_MODULE;
	}

	public IENodeModule getENodeModule() {
		return userObject instanceof IENodeModule ? (IENodeModule) userObject : null;
	}

	public IENodeCommunicationPort getENodeCommunicationPort() {
		return userObject instanceof IENodeCommunicationPort ? (IENodeCommunicationPort) userObject : null;
	}

	public Image getIcon() {
		return icon;
	}

	@Override
	public ENodeTreeNode getParent() {
		return (ENodeTreeNode) super.getParent();
	}

	@Override
	public void setParent(MutableTreeNode newParent) {
		TreeNode oldParent = super.getParent();
		super.setParent(newParent);
		if (newParent != null && newParent != oldParent) {
			eventHandler.fireENodeModuleEvent(new ENodeModuleEvent(ENodeModuleEventType.TREE_NODE_PARENT_CHANGED, this));
		}
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	public String getCustomName() {
		return customName;
	}

	/** Names the node "(n)" with the lowest n that no sibling of the same base name has. */
	public void triggerAutoName() {
		ArrayList<String> taken = new ArrayList<>();
		if (getParent() != null) {
			for (int i = 0; i < getParent().getChildCount(); i++) {
				ENodeTreeNode sibling = (ENodeTreeNode) getParent().getChildAt(i);
				if (sibling != this && sibling.baseName.equals(baseName)) {
					taken.add(sibling.customName);
				}
			}
		}
		int n = 1;
		while (taken.contains("(" + n + ")")) {
			n++;
		}
		customName = "(" + n + ")";
	}

	public String getText() {
		return customName.isEmpty() ? baseName : baseName + " " + customName;
	}

	public ENodeUserMessageHandler getENodeUserMessageHandler() {
		return userMessageHandler;
	}

	public void addENodeModuleEventListener(ENodeModuleEventListener listener) {
		eventHandler.addENodeModuleEventListener(listener);
	}

	public void triggerTreeUpdate() {
		for (ENodeTreeNode node = this; node != null; node = node.getParent()) {
			node.eventHandler.fireENodeModuleEvent(new ENodeModuleEvent(ENodeModuleEventType.TREE_UPDATE, this));
		}
	}

	/** The path of texts from the root, e.g. "<Project/Device/COM1/Modbus Client (1)/Remote Server [1]>". */
	@Override
	public String toString() {
		StringBuilder path = new StringBuilder(getText());
		for (ENodeTreeNode node = getParent(); node != null; node = node.getParent()) {
			path.insert(0, node.getText() + "/");
		}
		return "<" + path + ">";
	}
}
