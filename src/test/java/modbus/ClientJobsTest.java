/*
 * Drives the Modbus client module through the example host's Swing screens, as a user would. Each
 * test adds a client under a host port, then works its tab panel's buttons, tables, pop-up menu
 * and dialogs on the event thread, and checks the row lists, data points, tree-node messages and
 * cell colours that result. The helpers here build a client with points, read a tab node's
 * messages, render a cell, and map a point into a new server. The edit and delete tests that must
 * be refused call mapFirstDataPoint first, because the mapping is what makes the client refuse
 * them.
 */
package modbus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPointExchangeType;
import enode.common.generic.ENodeTableCellRenderer;
import enode.common.treenode.ENodeTreeNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import modbus.client.ENodeModuleModbusClientTabPanel;
import velviTia.ENodeModule;

/**
 * Extends HostTestSupport, so each test starts on a new ExampleHost and every window is disposed
 * afterwards.
 */
class ClientJobsTest extends HostTestSupport {

	private static List<String> messagesOf(ENodeTreeNode node) {
		// Returns the node's message list as the handler keeps it; tests compare it with List.of
		// where order matters and turn it into a set where it does not.
		return node.getENodeUserMessageHandler().getMessages();
	}

	private static ENodeTreeNode tabNode(ENodeModule client, int index) {
		// The client tree node's child at an index is taken as the node of the tab with the same
		// index, as the tab-title checks on index 1 rely on.
		return (ENodeTreeNode) client.getTreeNode().getChildAt(index);
	}

	/** The rendered cell, with no row selected. */
	private static JComponent cell(JTable table, int row, ModbusColumnEnum column) throws Exception {
		// Rendering runs on the event thread, and the selection is cleared so the cell shows the
		// renderer's own background and tooltip, not the selection highlight.
		return onEdt(() -> {
			table.clearSelection();
			// The column's ordinal is used as both model and view index, which holds only while no
			// column has been moved.
			return (JComponent) table.prepareRenderer(table.getCellRenderer(row, column.ordinal()), row, column.ordinal());
		});
	}

	/**
	 * Adds a client on COM1 and fills its first tab with the given number of SIGNED_WORD rows,
	 * each with a count of 1.
	 */
	private ENodeModuleModbusClientTabPanel clientWithPoints(String tag, ENodeModuleModbusFunction function, String address, int rows) throws Exception {
		ENodeModuleModbusClientTabPanel tab = tab(addClient(host.com1), 0);
		addPoints(tab, tag, function, ENodeModuleModbusDataType.SIGNED_WORD, address, "1", rows);
		return tab;
	}

	@Test
	void tabsTakeTheNextSlaveAddressAndKeepTheirRows() throws Exception {
		ENodeModule client = addClient(host.com1);
		((ENodeModuleModbusGlobalSettings) host.getGlobalSettings(client)).setDefaultResponseTimeout(2500);
		// The tabbed pane is the first component of the client's panel; the "+" and "x" buttons
		// are searched inside it.
		JTabbedPane tabs = (JTabbedPane) client.getPanel().getComponent(0);
		// The first tab gets one point, so that its close button is refused later in this test.
		addPoints(tab(client, 0), "T", ENodeModuleModbusFunction.READ_COIL_STATUS, ENodeModuleModbusDataType.SINGLE_POINT, "1", "1", 1);

		// The "+" button adds a second tab, which the test expects to take slave address 2 and the
		// 2500 default timeout set just above.
		assertDone(click(onEdt(() -> find(tabs, AbstractButton.class, b -> b.getText().equals("+")).get(0))));
		ENodeModuleModbusClientTabPanel second = tab(client, 1);
		assertEquals(2, second.getServerInformation().getSlaveAddress());
		assertEquals(2500, second.getServerInformation().getResponseTimeout());
		// A tab's title is the bundle's base text followed by its slave address in brackets.
		assertEquals(BUNDLE.getString("TabTitleBase") + " [2]", tabNode(client, 1).getText());

		// The close buttons are collected once, in tab order, so index 0 still names the first
		// tab's button after the second tab is gone.
		List<AbstractButton> close = onEdt(() -> find(tabs, AbstractButton.class, b -> b.getText().equals("x")));
		// Closing a tab that holds data points opens a message; answer returns its text, and the
		// click's future ends only after OK is pressed.
		CompletableFuture<Object> closeFirst = click(close.get(0));
		assertEquals(BUNDLE.getString("CannotRemoveTabWithDataPointsRemoveFirst"), answer("OK"));
		assertDone(closeFirst);
		// The empty second tab closes with no dialog.
		assertDone(click(close.get(1)));
		// With one tab left, the first close button is pressed again; no dialog is answered, so
		// the test expects none, and the tab and its row remain.
		assertDone(click(close.get(0)));
		assertEquals(1, client.getTreeNode().getChildCount());
		assertEquals(1, tab(client, 0).getTableRowsData().size());
	}

	@Test
	void serverSettingsRaiseSlaveAddressAndIpAddressWarnings() throws Exception {
		ENodeModule client = addClient(host.eth1);
		// On the Ethernet port a second tab is added so that the two tabs can conflict with each
		// other.
		assertDone(click(onEdt(() -> find(client.getPanel(), AbstractButton.class, b -> b.getText().equals("+")).get(0))));
		String invalid = ENodeModuleModbusWarning.IP_ADDRESS_INVALID.getUserMessage();
		String ipConflict = ENodeModuleModbusWarning.IP_ADDRESS_CONFLICT.getUserMessage();
		String slaveConflict = ENodeModuleModbusWarning.SLAVE_ADDRESS_NOT_UNIQUE.getUserMessage();
		// Before any IP is typed, the first tab already carries both the invalid-IP and the
		// IP-conflict warning.
		assertTrue(messagesOf(tabNode(client, 0)).containsAll(List.of(invalid, ipConflict)));

		JTextField firstIp = field(tab(client, 0), "jIpTextField");
		JTextField secondIp = field(tab(client, 1), "jIpTextField");
		// Two different valid addresses are typed in one event-thread call, and both tabs have no
		// messages once that call returns.
		onEdt(() -> {
			firstIp.setText("10.0.0.1");
			secondIp.setText("10.0.0.2");
			return null;
		});
		assertEquals(List.of(), messagesOf(tabNode(client, 0)));
		assertEquals(List.of(), messagesOf(tabNode(client, 1)));

		JSpinner slaveAddress = field(tab(client, 1), "jSpinnerServerInformationSlaveAddress");
		// Giving the second tab the first tab's IP and slave address 1 raises both conflict
		// warnings on each tab and renames the tab to "[1]".
		onEdt(() -> {
			secondIp.setText("10.0.0.1");
			slaveAddress.setValue(1);
			return null;
		});
		assertEquals("10.0.0.1", tab(client, 1).getServerInformation().getRemoteIP());
		assertEquals(BUNDLE.getString("TabTitleBase") + " [1]", tabNode(client, 1).getText());
		// The message order is not checked, so both lists are compared as sets.
		assertEquals(Set.of(slaveConflict, ipConflict), new HashSet<>(messagesOf(tabNode(client, 0))));
		assertEquals(Set.of(slaveConflict, ipConflict), new HashSet<>(messagesOf(tabNode(client, 1))));

		// Closing the second tab (close button 1) leaves the first tab without messages, since
		// each conflict needs the other tab.
		assertDone(click(onEdt(() -> find(client.getPanel(), AbstractButton.class, b -> b.getText().equals("x")).get(1))));
		assertEquals(List.of(), messagesOf(tabNode(client, 0)));
	}

	@Test
	void frameFormatSetsTheDataBitsAndFollowsThePort() throws Exception {
		ENodeModule client = addClient(host.com1);
		JComboBox<?> frameFormats = field(tab(client, 0), "jComboBoxFrameFormat");
		// With the default RTU frame format, the serial port offers only 8 data bits.
		assertEquals(List.of(8), host.serial.getAvailableDataBits());

		onEdt(() -> {
			// ASCII widens the choice to 7 and 8, and the port accepts 7.
			frameFormats.setSelectedItem(ENodeModuleModbusFrameFormat.ASCII);
			host.serial.setDataBits(7);
			return null;
		});
		assertEquals(List.of(7, 8), host.serial.getAvailableDataBits());
		assertEquals(7, host.serial.getDataBits());
		onEdt(() -> {
			// Going back to RTU narrows the choice to 8 again and resets the port's value from 7
			// to 8.
			frameFormats.setSelectedItem(ENodeModuleModbusFrameFormat.RTU);
			return null;
		});
		assertEquals(List.of(8), host.serial.getAvailableDataBits());
		assertEquals(8, host.serial.getDataBits());

		onEdt(() -> {
			// After the module moves to the Ethernet port, the only frame format is TCP and the IP
			// field is shown.
			host.moveModule(client, host.eth1);
			return null;
		});
		assertEquals(1, frameFormats.getItemCount());
		assertEquals(ENodeModuleModbusFrameFormat.TCP, frameFormats.getItemAt(0));
		assertTrue(((JTextField) field(tab(client, 0), "jIpTextField")).isVisible());
	}

	@Test
	void addedPointsAppearOnceTheHostAcceptsThem() throws Exception {
		ENodeModuleModbusClientTabPanel tab = tab(addClient(host.com1), 0);
		// "[X]" is replaced by 1, 2 and 3, and the start address rises by one per row, not by the
		// count of 2: 100, 101, 102.
		addPoints(tab, "AI[X]", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, ENodeModuleModbusDataType.SIGNED_WORD, "100", "2", 3);
		// A write function puts its row in the command list, not the data list.
		addPoints(tab, "DO", ENodeModuleModbusFunction.WRITE_SINGLE_COIL, ENodeModuleModbusDataType.SINGLE_POINT, "7", "1", 1);

		assertEquals(List.of("AI1", "AI2", "AI3"), tagsOf(tab.getTableRowsData()));
		assertEquals(List.of(100, 101, 102), Arrays.asList(tab.getTableRowsData().stream().map(r -> r.getAddress()).toArray()));
		assertEquals(List.of("DO"), tagsOf(tab.getTableRowsCommands()));
		// The inputs table shows only the three data rows.
		assertEquals(3, ((JTable) field(tab, "jTableInputs")).getRowCount());
		// getTableRowsAll covers data and command rows; each row's point must have an ID and the
		// row's tag.
		for (ENodeModuleModbusTableRowInformation row : tab.getTableRowsAll()) {
			assertNotNull(row.getAssociatedPoint().asRealPoint().getID());
			assertEquals(row.getTagName(), row.getAssociatedPoint().getTagName());
		}
	}

	@Test
	void anIncompleteRowInTheAddDialogIsRefused() throws Exception {
		ENodeModuleModbusClientTabPanel tab = tab(addClient(host.com1), 0);
		// The click's future stays open while the Add dialog is showing.
		CompletableFuture<Object> add = click(tab.getButtonAdd());
		JDialog dialog = dialogWithButton(BUNDLE.getString("ENodeModuleModbusAddDataPoints.jButtonOK.text"));
		// Only the tag cell of the template row is filled.
		onEdt(() -> {
			((JTable) field(dialog, "jTableNewValues")).setValueAt("Tag", 0, 0);
			return null;
		});
		press(dialog, BUNDLE.getString("ENodeModuleModbusAddDataPoints.jButtonOK.text"));
		String message = answer("OK");
		// The refusal names the missing Function and Start Address but not the Tag that was given.
		assertTrue(message.startsWith(BUNDLE.getString("INCOMPLETE ROW INFORMATION")), message);
		assertTrue(message.contains("Function") && message.contains("Start Address") && !message.contains("Tag"), message);
		// After the refusal the dialog stays open for corrections.
		assertTrue(onEdt(dialog::isShowing));

		// the second row's count, 2001, is too large: the complete first row is not added on Cancel
		fillTemplate(dialog, "Tag", ENodeModuleModbusFunction.READ_COIL_STATUS, ENodeModuleModbusDataType.SINGLE_POINT, "1", "[X]", 2);
		onEdt(() -> {
			((JSpinner) field(dialog, "jSpinnerStartAtX")).setValue(2000);
			return null;
		});
		press(dialog, BUNDLE.getString("ENodeModuleModbusAddDataPoints.jButtonOK.text"));
		// The second refusal names the count column.
		assertTrue(answer("OK").contains("Count"));

		// Cancel closes the dialog, and no rows are added, not even the complete first row.
		press(dialog, BUNDLE.getString("ENodeModuleModbusAddDataPoints.jButtonCancel.text"));
		assertDone(add);
		assertEquals(0, tab.getTableRowsAll().size());
	}

	@Test
	void plusOneCopiesTheSelectedRowAtTheNextFreeAddress() throws Exception {
		// Two rows, AI1 at address 10 and AI2 at address 11.
		ENodeModuleModbusClientTabPanel tab = clientWithPoints("AI[X]", ENodeModuleModbusFunction.READ_INPUT_REGISTER, "10", 2);
		JTable data = field(tab, "jTableInputs");
		select(data, 0);

		// The copy keeps the tag AI1 unchanged; address 11 is taken by AI2, so the copy goes to 12
		// and is appended as row 2.
		assertDone(click(tab.getButtonPlusOne()));
		ENodeModuleModbusTableRowInformation copy = tab.getTableRowsData().get(2);
		assertEquals("AI1", copy.getTagName());
		assertEquals(12, copy.getAddress());
		assertEquals(ENodeModuleModbusFunction.READ_INPUT_REGISTER, copy.getFunction());
		assertEquals(ENodeModuleModbusDataType.SIGNED_WORD, copy.getModbusDataType());
		assertNotNull(copy.getAssociatedPoint().asRealPoint().getID());
		// The selection moves to the new copy.
		assertTrue(onEdt(() -> data.isRowSelected(2)));
	}

	@Test
	void anEditedCellChangesTheRowAndItsPoint() throws Exception {
		ENodeModuleModbusClientTabPanel tab = clientWithPoints("AI", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, "1", 1);
		ENodeModuleModbusTableRowInformation row = tab.getTableRowsData().get(0);
		JTable data = field(tab, "jTableInputs");

		// A tag edit renames both the row and its data point.
		edit(data, "Renamed", 0, ModbusColumnEnum.TAG);
		assertEquals("Renamed", row.getTagName());
		assertEquals("Renamed", row.getAssociatedPoint().getTagName());

		// Changing a data row to a write function moves the same row object to the command list
		// and makes its point a single-stage command.
		edit(data, ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER, 0, ModbusColumnEnum.FUNCTION);
		assertEquals(List.of(), tab.getTableRowsData());
		assertSame(row, tab.getTableRowsCommands().get(0));
		assertEquals(ENodeDataPointExchangeType.COMMAND_SINGLE_STAGE, row.getAssociatedPoint().getExchangeType());
		assertEquals(1, ((JTable) field(tab, "jTableOutputs")).getRowCount());
	}

	/** Maps the tab's first data point into a new Modbus server through the table's pop-up menu. */
	private ENodeModule mapFirstDataPoint(ENodeModuleModbusClientTabPanel tab) throws Exception {
		// The server is added on the Ethernet port; its module node's text appears in the mapping
		// alert checked below.
		ENodeModule server = addServer(host.eth1);
		JTable data = field(tab, "jTableInputs");
		select(data, 0);
		JMenuItem map = onEdt(() -> find(data.getComponentPopupMenu(), JMenuItem.class,
				item -> item.getText().equals(BUNDLE.getString("MAP SELECTED POINT"))).get(0));
		// The menu item is expected to be enabled once a data row is selected.
		assertTrue(map.isEnabled());
		assertDone(click(map));
		return server;
	}

	@Test
	void mapSelectedPointAddsAReferenceInTheServer() throws Exception {
		ENodeModuleModbusClientTabPanel tab = clientWithPoints("AI", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, "1", 1);
		AENodeDataPoint point = tab.getTableRowsData().get(0).getAssociatedPoint();

		ENodeModule server = mapFirstDataPoint(tab);
		ENodeModuleModbusTableRowInformation reference = serverPanel(server).getTableRowsData().get(0);
		// The server's row holds a reference whose target is the very same point object, with the
		// tag copied across.
		assertSame(point, reference.getAssociatedPoint().asReference().getReference());
		assertEquals("AI", reference.getTagName());
		assertTrue(point.isMapped());
		// The reference's point is the server's only data point.
		assertEquals(List.of(reference.getAssociatedPoint()), server.getDataPoints());
	}

	@Test
	void aMappedPointKeepsItsFunctionAndIsListedInOneAlert() throws Exception {
		ENodeModuleModbusClientTabPanel tab = clientWithPoints("AI", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, "1", 1);
		mapFirstDataPoint(tab);
		ENodeModuleModbusTableRowInformation row = tab.getTableRowsData().get(0);

		// later is used instead of edit because the edit opens modal dialogs; onEdt would wait on
		// the event thread until they time out.
		CompletableFuture<Object> edit = later(() -> {
			((JTable) field(tab, "jTableInputs")).getModel().setValueAt(ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER, 0,
					ModbusColumnEnum.FUNCTION.ordinal());
			return null;
		});
		// First comes a question, answered Yes; then comes an alert, whose text is kept.
		answer("Yes");
		String alert = answer("OK");
		assertDone(edit);
		// The alert lists each affected mapping as the tag followed by the server's name in
		// brackets.
		assertTrue(alert.startsWith(BUNDLE.getString("cannotDeleteDataPointAffectsMapping")) && alert.contains("AI (Modbus Server (1))"), alert);
		// After the alert the function is unchanged and the same row stays in the data list.
		assertEquals(ENodeModuleModbusFunction.READ_HOLDING_REGISTER, row.getFunction());
		assertSame(row, tab.getTableRowsData().get(0));
	}

	@Test
	void deleteRemovesTheSelectedRowsAndTheirPoints() throws Exception {
		ENodeModuleModbusClientTabPanel tab = clientWithPoints("AI[X]", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, "1", 2);
		// The point is kept so that the test can check it is gone from the module afterwards.
		AENodeDataPoint removed = tab.getTableRowsData().get(0).getAssociatedPoint();
		select(field(tab, "jTableInputs"), 0);

		assertDone(click(tab.getButtonDelete()));
		assertEquals(List.of("AI2"), tagsOf(tab.getTableRowsData()));
		// Deleting the row also removes its point from the first tab's module.
		assertFalse(tabModulePoints().contains(removed));

		// a command row chosen with the keyboard takes the selection from the data table
		addPoints(tab, "DO", ENodeModuleModbusFunction.WRITE_SINGLE_COIL, ENodeModuleModbusDataType.SINGLE_POINT, "7", "1", 1);
		// A data row is selected as with the mouse, then a command row as with the keyboard,
		// without the adjusting flag.
		select(field(tab, "jTableInputs"), 0);
		JTable commands = field(tab, "jTableOutputs");
		onEdt(() -> {
			commands.setRowSelectionInterval(0, 0);
			return null;
		});
		// Only the command is deleted; AI2 survives, so selecting the command row cleared the data
		// selection.
		assertDone(click(tab.getButtonDelete()));
		assertEquals(List.of("AI2"), tagsOf(tab.getTableRowsData()));
		assertEquals(List.of(), tab.getTableRowsCommands());
	}

	/** The points of the first tab's tree node, on the first module of COM1. */
	private List<AENodeDataPoint> tabModulePoints() {
		ENodeTreeNode module = (ENodeTreeNode) host.com1.getChildAt(0);
		// A copy of the module's point list, taken from the first tab's node.
		return new ArrayList<>(((ENodeTreeNode) module.getChildAt(0)).getENodeModule().getDataPoints());
	}

	@Test
	void aRefusedRemovalLeavesTheTablesAlone() throws Exception {
		ENodeModuleModbusClientTabPanel tab = clientWithPoints("AI", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, "1", 1);
		mapFirstDataPoint(tab);
		select(field(tab, "jTableInputs"), 0);

		// The mapped row's deletion is refused with a message starting "Not removed".
		CompletableFuture<Object> delete = click(tab.getButtonDelete());
		assertTrue(answer("OK").startsWith("Not removed"));
		assertDone(delete);
		assertEquals(List.of("AI"), tagsOf(tab.getTableRowsData()));
		// The table view still shows the row.
		assertEquals(1, ((JTable) field(tab, "jTableInputs")).getRowCount());
	}

	@Test
	void moveUpAndDownReorderTheSelectedRows() throws Exception {
		ENodeModuleModbusClientTabPanel tab = clientWithPoints("AI[X]", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, "1", 3);
		JTable data = field(tab, "jTableInputs");
		// Row 2 is AI3.
		select(data, 2);

		// AI3 swaps with AI2: AI1, AI3, AI2.
		assertDone(click(tab.getButtonMoveUp()));
		assertEquals(List.of("AI1", "AI3", "AI2"), tagsOf(tab.getTableRowsData()));
		// The first extra move brings AI3 to the top; the second does nothing there.
		assertDone(click(tab.getButtonMoveUp()));
		assertDone(click(tab.getButtonMoveUp()));
		assertEquals(List.of("AI3", "AI1", "AI2"), tagsOf(tab.getTableRowsData()));
		assertDone(click(tab.getButtonMoveDown()));
		assertEquals(List.of("AI1", "AI3", "AI2"), tagsOf(tab.getTableRowsData()));
		// The table's view row 1 shows the same order as the stored list.
		assertEquals("AI3", data.getValueAt(1, ModbusColumnEnum.TAG.ordinal()));

		// sorted by tag, downwards: AI3, AI2, AI1; the selected AI1 moves down in the stored order
		sortByTagDownwards(data);
		// In the downward sort, view row 2 is AI1.
		select(data, 2);
		// AI1 swaps with its next stored row, AI3, not with its view neighbour: stored AI1, AI3,
		// AI2 becomes AI3, AI1, AI2.
		assertDone(click(tab.getButtonMoveDown()));
		assertEquals(List.of("AI3", "AI1", "AI2"), tagsOf(tab.getTableRowsData()));
		// The selection follows AI1 to its new view row.
		assertEquals("AI1", onEdt(() -> data.getValueAt(data.getSelectedRow(), ModbusColumnEnum.TAG.ordinal())));
	}

	@Test
	void tableChecksColourTheCellsAndPostMessages() throws Exception {
		ENodeModule client = addClient(host.com1);
		ENodeModuleModbusClientTabPanel tab = tab(client, 0);
		// Two coil rows with a count of 1500 each give 3000 coils, beyond the 2000 limit.
		addPoints(tab, "C[X]", ENodeModuleModbusFunction.READ_COIL_STATUS, ENodeModuleModbusDataType.SINGLE_POINT, "1", "1500", 2);
		addPoints(tab, "AI[X]", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, ENodeModuleModbusDataType.UNSIGNED_WORD, "100", "2", 2);
		JTable data = field(tab, "jTableInputs");
		String over2000 = BUNDLE.getString("DataPointRestrict");

		// rows 0 and 1: 3000 coils; rows 2 and 3: registers 100..101 and 101..102 overlap
		assertEquals(ENodeTableCellRenderer.CELL_CONFLICTING, cell(data, 0, ModbusColumnEnum.FUNCTION).getBackground());
		assertEquals(over2000, cell(data, 1, ModbusColumnEnum.RANGE).getToolTipText());
		// The bundle text goes to the client's node, and the warning's user message goes to the
		// tab's node.
		assertTrue(messagesOf(client.getTreeNode()).contains(over2000));
		assertTrue(messagesOf(tabNode(client, 0)).contains(ENodeModuleModbusWarning.DATA_POINT_RESTRICT.getUserMessage()));
		assertEquals(ENodeTableCellRenderer.CELL_RANGE_OVERLAP, cell(data, 3, ModbusColumnEnum.ADDRESS).getBackground());
		assertEquals(BUNDLE.getString("RangeOverlapRestrict"), cell(data, 2, ModbusColumnEnum.RANGE).getToolTipText());

		// Row 2 moves to address 101, the same as row 3, so both rows span 101..102.
		edit(data, "101", 2, ModbusColumnEnum.ADDRESS);
		// A negative deadband counts as empty and posts an incomplete-deadband message.
		edit(data, "-1", 3, ModbusColumnEnum.DEADBAND);
		assertEquals(ENodeTableCellRenderer.CELL_RANGE_OVERLAP, cell(data, 2, ModbusColumnEnum.ADDRESS).getBackground());
		assertEquals(BUNDLE.getString("AddressConflict"), cell(data, 3, ModbusColumnEnum.ADDRESS).getToolTipText());
		assertEquals(ENodeTableCellRenderer.CELL_EMPTY, cell(data, 3, ModbusColumnEnum.DEADBAND).getBackground());
		assertTrue(messagesOf(client.getTreeNode()).contains("Analog Input Deadband incomplete"));

		// Row 3's address is cleared through the table.
		edit(data, "", 3, ModbusColumnEnum.ADDRESS);
		// A count of 0 is written straight to the field, because setRange refuses 0 and keeps the
		// old value.
		tab.getTableRowsData().get(2).range = 0;
		// refresh reruns the checks, since the field write fired no table event.
		onEdt(() -> {
			tab.refresh();
			return null;
		});
		assertEquals(ENodeTableCellRenderer.CELL_EMPTY, cell(data, 3, ModbusColumnEnum.ADDRESS).getBackground());
		assertEquals(ENodeTableCellRenderer.CELL_EMPTY, cell(data, 2, ModbusColumnEnum.RANGE).getBackground());
		assertTrue(messagesOf(client.getTreeNode()).containsAll(List.of(BUNDLE.getString("AddressIncomplete"), BUNDLE.getString("RangeIncomplete"))));
		assertTrue(messagesOf(tabNode(client, 0)).contains(ENodeModuleModbusWarning.ADDRESS_INVALID.getUserMessage()));
		// An unaffected tag cell of row 0 keeps the table's own background.
		Color plain = cell(data, 0, ModbusColumnEnum.TAG).getBackground();
		assertEquals(data.getBackground(), plain);
	}
}
