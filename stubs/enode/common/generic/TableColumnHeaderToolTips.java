// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/** Shows a tooltip for each column over a table's header. */
public class TableColumnHeaderToolTips extends MouseMotionAdapter {

	private final Map<TableColumn, String> toolTips = new HashMap<>();

	public TableColumnHeaderToolTips(JTable table) {
		table.getTableHeader().addMouseMotionListener(this);
	}

	public void setToolTip(TableColumn column, String toolTip) {
		toolTips.put(column, toolTip);
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		JTableHeader header = (JTableHeader) event.getSource();
		int index = header.getColumnModel().getColumnIndexAtX(event.getX());
		header.setToolTipText(index < 0 ? null : toolTips.get(header.getColumnModel().getColumn(index)));
	}
}
