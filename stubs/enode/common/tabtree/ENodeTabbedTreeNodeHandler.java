// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.tabtree;

import enode.common.icons.IconHandler;
import enode.common.treenode.ENodeTreeNode;
import enode.common.usermessage.ENodeUserMessage;
import enode.common.usermessage.ENodeUserMessageHandler;
import enode.common.usermessage.IENodeUserMessage;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Keeps a list of items and, when given a tabbed pane and a tree node, shows each item as a tab
 * (title, warning icon with the warnings as the tab's tooltip, and a close button) and as a child
 * tree node holding the item's module. A last "+" tab asks for a new item. Without a pane it keeps
 * the list only.
 */
public class ENodeTabbedTreeNodeHandler<T extends IENodeTabbedTreeNodeUserObject> {

	private final JTabbedPane tabbedPane;
	private final ENodeTreeNode treeNode;
	private final ArrayList<ENodeTabbedTreeNodeItem<T>> itemList = new ArrayList<>();
	/** Per item, the warnings that each owner put on it. */
	private final Map<ENodeTabbedTreeNodeItem<T>, Map<Object, Set<IENodeUserMessage>>> warnings = new HashMap<>();
	private final ImageIcon warningIcon = IconHandler.Warning.newSize(16, 16);
	private ActionListener addAction;
	private Consumer<ENodeTabbedTreeNodeItem<T>> closeAction;

	public ENodeTabbedTreeNodeHandler(JTabbedPane tabbedPane, ENodeTreeNode treeNode) {
		this.tabbedPane = tabbedPane;
		this.treeNode = treeNode;
		if (tabbedPane != null) {
			JButton add = new JButton("+");
			add.addActionListener(e -> addAction.actionPerformed(e));
			tabbedPane.addTab("", new JPanel());
			tabbedPane.setTabComponentAt(0, add);
		}
	}

	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public void setAddAction(ActionListener addAction) {
		this.addAction = addAction;
	}

	public void setCloseAction(Consumer<ENodeTabbedTreeNodeItem<T>> closeAction) {
		this.closeAction = closeAction;
	}

	public ArrayList<ENodeTabbedTreeNodeItem<T>> getItemList() {
		return itemList;
	}

	public ENodeTabbedTreeNodeItem<T> getItem(T userObject) {
		for (ENodeTabbedTreeNodeItem<T> item : itemList) {
			if (item.getUserObject() == userObject) {
				return item;
			}
		}
		return null;
	}

	public void addItem(ENodeTabbedTreeNodeItem<T> item) {
		itemList.add(item);
		if (tabbedPane != null) {
			int index = itemList.size() - 1;
			JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			tab.setOpaque(false);
			tab.add(new JLabel());
			JButton close = new JButton("x");
			close.addActionListener(e -> closeAction.accept(item));
			tab.add(close);
			tabbedPane.insertTab("", null, item.getDisplay(), null, index);
			tabbedPane.setTabComponentAt(index, tab);
			tabbedPane.setSelectedIndex(index);
		}
		if (treeNode != null) {
			treeNode.add(item.getFakeModule().getTreeNode());
		}
		refreshTitle(item);
		refreshTree();
	}

	public void removeItem(ENodeTabbedTreeNodeItem<T> item) {
		int index = itemList.indexOf(item);
		if (index >= 0) {
			itemList.remove(index);
			warnings.remove(item);
			if (tabbedPane != null) {
				tabbedPane.removeTabAt(index);
			}
			if (treeNode != null) {
				treeNode.remove(item.getFakeModule().getTreeNode());
			}
		}
	}

	public void clear() {
		while (!itemList.isEmpty()) {
			removeItem(itemList.get(0));
		}
	}

	public void refreshTitle(ENodeTabbedTreeNodeItem<T> item) {
		item.getFakeModule().getTreeNode().setBaseName(item.getUserObject().getTreeTitle());
		repaintWarning(item);
	}

	public void refreshTitles() {
		itemList.forEach(this::refreshTitle);
	}

	private Set<IENodeUserMessage> getWarnings(ENodeTabbedTreeNodeItem<T> item, Object owner) {
		return warnings.computeIfAbsent(item, i -> new LinkedHashMap<>()).computeIfAbsent(owner, o -> new LinkedHashSet<>());
	}

	public void putWarning(ENodeTabbedTreeNodeItem<T> item, Object owner, IENodeUserMessage warning) {
		getWarnings(item, owner).add(warning);
	}

	public void removeWarning(ENodeTabbedTreeNodeItem<T> item, Object owner, IENodeUserMessage warning) {
		getWarnings(item, owner).remove(warning);
	}

	/** Shows the item's title and current warnings on its tab, and the warnings on its tree node. */
	public void repaintWarning(ENodeTabbedTreeNodeItem<T> item) {
		ENodeUserMessageHandler nodeMessages = item.getFakeModule().getTreeNode().getENodeUserMessageHandler();
		nodeMessages.removeMessage(this);
		for (Set<IENodeUserMessage> ownerWarnings : warnings.getOrDefault(item, new HashMap<>()).values()) {
			ownerWarnings.forEach(warning -> nodeMessages.putMessage(this, new ENodeUserMessage(warning.getUserMessage(), true)));
		}
		int index = itemList.indexOf(item);
		if (tabbedPane != null && index >= 0) {
			JLabel label = (JLabel) ((JPanel) tabbedPane.getTabComponentAt(index)).getComponent(0);
			ArrayList<String> texts = new ArrayList<>(nodeMessages.getMessages());
			label.setText(item.getUserObject().getTabTitle());
			label.setIcon(texts.isEmpty() ? null : warningIcon);
			// On the tab, not the label: a label with a tooltip would take the clicks that select the tab.
			tabbedPane.setToolTipTextAt(index, texts.isEmpty() ? null : "<html>" + String.join("<br>", texts) + "</html>");
		}
	}

	public void refreshTree() {
		if (treeNode != null) {
			treeNode.triggerTreeUpdate();
		}
	}
}
