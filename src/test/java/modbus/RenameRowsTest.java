/*
 * Drives the Modify dialog, which edits the selected data rows of a client tab. It checks that OK
 * writes tag and function changes back to the rows and their points, that a sorted table hands
 * over the rows the user selected, and that Cancel or an incomplete row changes nothing. Each test
 * must call clientWithTwoRows first, because it sets the shared tab field that modify and the
 * assertions read.
 */
package modbus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.datapoint.ENodeDataPointExchangeType;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import modbus.client.ENodeModuleModbusClientTabPanel;

class RenameRowsTest extends HostTestSupport {

	private ENodeModuleModbusClientTabPanel tab;

	/** Selects the client's data rows and opens the Modify dialog on them. */
	private CompletableFuture<Object> modify(int... rows) throws Exception {
		// The rows are selected before Modify is clicked, so the dialog opens on them; the tests
		// pass the returned future to assertDone after a dialog button closes the dialog.
		select(field(tab, "jTableInputs"), rows);
		return click(tab.getButtonModify());
	}

	private static JTable rows(JDialog dialog) throws Exception {
		return field(dialog, "jTableRows");
	}

	private static void set(JDialog dialog, Object value, int row, ModbusColumnEnum column) throws Exception {
		onEdt(() -> {
			// The column index is the enum's ordinal, so this relies on the dialog table keeping
			// the ModbusColumnEnum column order.
			rows(dialog).setValueAt(value, row, column.ordinal());
			return null;
		});
	}

	private void clientWithTwoRows() throws Exception {
		tab = tab(addClient(host.com1), 0);
		addPoints(tab, "AI[X]", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, ENodeModuleModbusDataType.SIGNED_WORD, "1", "1", 2);
	}

	@Test
	void okAppliesTheEditedRowsToTheRowsAndPoints() throws Exception {
		clientWithTwoRows();
		ENodeModuleModbusTableRowInformation first = tab.getTableRowsData().get(0);
		ENodeModuleModbusTableRowInformation second = tab.getTableRowsData().get(1);
		CompletableFuture<Object> modify = modify(0, 1);
		JDialog dialog = dialogWithButton(BUNDLE.getString("ENodeModuleModbusRenameRows.jButtonOK.text"));
		assertEquals(2, rows(dialog).getRowCount());
		assertEquals("AI2", rows(dialog).getValueAt(1, ModbusColumnEnum.TAG.ordinal()));

		set(dialog, "Renamed", 0, ModbusColumnEnum.TAG);
		set(dialog, ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER, 1, ModbusColumnEnum.FUNCTION);
		// Row 1 now has a write function, so OK must move it from the data rows to the commands.
		press(dialog, BUNDLE.getString("ENodeModuleModbusRenameRows.jButtonOK.text"));
		assertDone(modify);

		assertEquals("Renamed", first.getTagName());
		assertEquals("Renamed", first.getAssociatedPoint().getTagName());
		assertEquals(List.of(first), tab.getTableRowsData());
		// The same row object is moved, not a copy, and its point's exchange type follows the new
		// function.
		assertSame(second, tab.getTableRowsCommands().get(0));
		assertEquals(ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER, second.getFunction());
		assertEquals(ENodeDataPointExchangeType.COMMAND_SINGLE_STAGE, second.getAssociatedPoint().getExchangeType());
	}

	@Test
	void aSortedTableGivesTheSelectedRows() throws Exception {
		clientWithTwoRows();
		JTable data = field(tab, "jTableInputs");
		// The downward tag sort puts AI2 at view row 0, so selecting view row 0 must open the
		// dialog on AI2 rather than on model row 0.
		sortByTagDownwards(data);
		CompletableFuture<Object> modify = modify(0);
		JDialog dialog = dialogWithButton(BUNDLE.getString("ENodeModuleModbusRenameRows.jButtonCancel.text"));
		assertEquals("AI2", rows(dialog).getValueAt(0, ModbusColumnEnum.TAG.ordinal()));
		press(dialog, BUNDLE.getString("ENodeModuleModbusRenameRows.jButtonCancel.text"));
		assertDone(modify);
	}

	@Test
	void cancelAndAnIncompleteRowChangeNothing() throws Exception {
		clientWithTwoRows();
		CompletableFuture<Object> modify = modify(0);
		JDialog dialog = dialogWithButton(BUNDLE.getString("ENodeModuleModbusRenameRows.jButtonCancel.text"));
		set(dialog, "Renamed", 0, ModbusColumnEnum.TAG);
		set(dialog, "", 0, ModbusColumnEnum.RANGE);

		press(dialog, BUNDLE.getString("ENodeModuleModbusRenameRows.jButtonOK.text"));
		// Pressing OK with an empty Count shows a message naming the missing column; answer closes
		// it, and the Modify dialog stays open.
		String message = answer("OK");
		assertTrue(message.startsWith(BUNDLE.getString("INCOMPLETE ROW INFORMATION")) && message.endsWith("Count\n"), message);
		assertTrue(onEdt(dialog::isShowing));

		press(dialog, BUNDLE.getString("ENodeModuleModbusRenameRows.jButtonCancel.text"));
		assertDone(modify);
		// Neither the tag typed before Cancel nor the cleared count reached the row.
		assertEquals("AI1", tab.getTableRowsData().get(0).getTagName());
		assertEquals(1, tab.getTableRowsData().get(0).getRange());
	}
}
