// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import enode.common.datapoint.AENodeDataPoint;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a table's cells with a colour and a tooltip per cell, falling back to a colour and
 * tooltip per row; rows and columns are those of the table's model. A row's point decides the
 * row's own: a mapped point's row is tinted and its tooltip lists the references mapped to it.
 */
public class ENodeTableCellRenderer extends DefaultTableCellRenderer {

	public static final Color CELL_EMPTY = new Color(255, 255, 170);
	public static final Color CELL_RANGE_OVERLAP = new Color(255, 200, 120);
	public static final Color CELL_CONFLICTING = new Color(255, 150, 150);
	public static final Color CELL_DISABLED = new Color(215, 215, 215);
	private static final Color ROW_MAPPED = new Color(215, 240, 255);

	private final Map<List<Integer>, Color> cellColours = new HashMap<>();
	private final Map<List<Integer>, String> cellTooltips = new HashMap<>();
	private final Map<Integer, Color> rowColours = new HashMap<>();
	private final Map<Integer, String> rowTooltips = new HashMap<>();

	/** A renderer for the table's columns of the given class. */
	public ENodeTableCellRenderer(Class<?> columnClass) {
	}

	public void clearRowColours() {
		cellColours.clear();
		cellTooltips.clear();
		rowColours.clear();
		rowTooltips.clear();
	}

	public void setupRowColourAndTooltip(int row, AENodeDataPoint point) {
		if (point != null && point.isMapped()) {
			rowColours.put(row, ROW_MAPPED);
			rowTooltips.put(row, "<html>Mapped to:<br>" + ENodeHelper.listToLines(point.getMappedList(), 10).replace("\n", "<br>") + "</html>");
		}
	}

	public void setCellColour(int row, int column, Color colour) {
		cellColours.put(List.of(row, column), colour);
	}

	public void setCellTooltip(int row, int column, String tooltip) {
		cellTooltips.put(List.of(row, column), tooltip);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		List<Integer> cell = List.of(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
		Color colour = cellColours.getOrDefault(cell, rowColours.get(cell.get(0)));
		if (!isSelected) {
			setBackground(colour != null ? colour : table.getBackground());
		}
		setToolTipText(cellTooltips.getOrDefault(cell, rowTooltips.get(cell.get(0))));
		return this;
	}
}
