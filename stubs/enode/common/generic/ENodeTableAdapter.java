// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Gives a table the host's pop-up menu, with the menu items that a module adds, and, when allowed,
 * pasting of copied cells (tab-separated columns, one line a row) from the selected cell on.
 */
public class ENodeTableAdapter {

	private final JTable table;
	private final JPopupMenu popupMenu = new JPopupMenu();
	private boolean allowPaste;

	public ENodeTableAdapter(JTable table) {
		this.table = table;
	}

	public ENodeTableAdapter setAllowPaste(boolean allowPaste) {
		this.allowPaste = allowPaste;
		return this;
	}

	/** Adds a menu item whose action belongs to the given component. */
	public ENodeTableAdapter addMenu(JMenuItem menuItem, Component owner) {
		popupMenu.add(menuItem);
		return this;
	}

	public void install() {
		if (allowPaste) {
			Action paste = new AbstractAction("Paste") {
				@Override
				public void actionPerformed(ActionEvent event) {
					paste();
				}
			};
			table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), "paste");
			table.getActionMap().put("paste", paste);
			popupMenu.add(new JMenuItem(paste));
		}
		table.setComponentPopupMenu(popupMenu);
	}

	private void paste() {
		int startRow = Math.max(table.getSelectedRow(), 0);
		int startColumn = Math.max(table.getSelectedColumn(), 0);
		try {
			String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			String[] lines = text.split("\r?\n");
			for (int line = 0; line < lines.length && startRow + line < table.getRowCount(); line++) {
				String[] cells = lines[line].split("\t");
				for (int cell = 0; cell < cells.length && startColumn + cell < table.getColumnCount(); cell++) {
					if (table.isCellEditable(startRow + line, startColumn + cell)) {
						table.setValueAt(cells[cell], startRow + line, startColumn + cell);
					}
				}
			}
		} catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
