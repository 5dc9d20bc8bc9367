/*
 * Checks how the server panel handles reference rows built from a client's points. It covers
 * adding references, reading the settings widgets into server information, the exclusive-mode and
 * map-offset cells, moving and editing rows under a sorted table, and address validation messages
 * with cell marking. serverAndClientPoints sets the shared fields and must run first in the tests
 * that use them; point indices 0, 1 and 2 are AI1, AI2 and DO.
 */
package modbus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.generic.ENodeTableCellRenderer;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import modbus.client.ENodeModuleModbusClientTabPanel;
import modbus.server.ENodeModuleModbusServerPanel;
import velviTia.ENodeModule;

class ServerJobsTest extends HostTestSupport {

	private ENodeModuleModbusClientTabPanel client;
	private ENodeModule serverModule;
	private ENodeModuleModbusServerPanel server;

	/** A server on ETH1 and a client on COM1 with a data point AI (count 2) and a command point DO. */
	private void serverAndClientPoints() throws Exception {
		serverModule = addServer(host.eth1);
		server = serverPanel(serverModule);
		client = tab(addClient(host.com1), 0);
		addPoints(client, "AI[X]", ENodeModuleModbusFunction.READ_HOLDING_REGISTER, ENodeModuleModbusDataType.SIGNED_WORD, "1", "2", 2);
		addPoints(client, "DO", ENodeModuleModbusFunction.WRITE_SINGLE_COIL, ENodeModuleModbusDataType.SINGLE_POINT, "5", "1", 1);
	}

	@Test
	void addReferenceTurnsTheChosenPointsIntoRows() throws Exception {
		serverAndClientPoints();
		// AI1 and DO become one data row and one command row; each keeps the client point's
		// function and type and refers to that same point object.
		addReferences(server, 0, 2);

		ENodeModuleModbusTableRowInformation data = server.getTableRowsData().get(0);
		ENodeModuleModbusTableRowInformation command = server.getTableRowsCommands().get(0);
		assertEquals(1, server.getTableRowsData().size());
		assertSame(client.getTableRowsData().get(0).getAssociatedPoint(), data.getAssociatedPoint().asReference().getReference());
		assertEquals(ENodeModuleModbusFunction.READ_HOLDING_REGISTER, data.getFunction());
		assertEquals(ENodeModuleModbusDataType.SIGNED_WORD, data.getModbusDataType());
		assertSame(client.getTableRowsCommands().get(0).getAssociatedPoint(), command.getAssociatedPoint().asReference().getReference());
		assertEquals(ENodeModuleModbusFunction.WRITE_SINGLE_COIL, command.getFunction());
		assertEquals("DO", ((JTable) field(server, "jTableOutputs")).getValueAt(0, ModbusColumnEnum.TAG.ordinal()));
	}

	@Test
	void serverSettingsComeFromThePanel() throws Exception {
		ENodeModuleModbusServerPanel panel = serverPanel(addServer(host.eth1));
		// All widgets are set in one onEdt call before getServerInformation is read, so the result
		// reflects the widgets at that moment.
		onEdt(() -> {
			((JTextField) field(panel, "jTextFieldServerInformationDescription")).setText("Main");
			((JSpinner) field(panel, "jSpinnerServerInformationSlaveAddress")).setValue(7);
			((JSpinner) field(panel, "jSpinnerCommandTimeout")).setValue(5000);
			((JSpinner) field(panel, "jSpinnerEthernetPort")).setValue(1502);
			((JCheckBox) field(panel, "jCheckBoxRespExceptionWithPointQuality")).setSelected(false);
			((JCheckBox) field(panel, "jCheckBoxModbusDPto1Bit")).setSelected(true);
			return null;
		});

		ENodeModuleModbusServerInformation information = panel.getServerInformation();
		assertEquals("Main", information.getDescription());
		assertEquals(7, information.getSlaveAddress());
		assertEquals(5000, information.getCommandTimeout());
		assertEquals(1502, information.getEthernetPort());
		assertFalse(information.getRespExceptionWithPointQuality());
		assertTrue(information.getModbusDPto1Bit());
	}

	@Test
	void exclusiveModeAndMapOffsetOnlyFor8BitSinglePoints() throws Exception {
		serverAndClientPoints();
		addReferences(server, 2);
		JTable commands = field(server, "jTableOutputs");
		int exclusiveMode = ModbusColumnEnum.exclusiveMode.ordinal();
		int mapOffset = ModbusColumnEnum.mapOffset.ordinal();
		// With WRITE_SINGLE_COIL neither cell may start editing; || stops at the first true, which
		// is enough because both must be false.
		assertFalse(onEdt(() -> commands.editCellAt(0, exclusiveMode) || commands.editCellAt(0, mapOffset)));

		// After the switch to WRITE_SINGLE_REGISTER, exclusive mode becomes editable; the probe
		// edit is cancelled so that the edit helper can start its own.
		edit(commands, ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER, 0, ModbusColumnEnum.FUNCTION);
		assertTrue(onEdt(() -> commands.editCellAt(0, exclusiveMode)));
		onEdt(() -> {
			commands.getCellEditor().cancelCellEditing();
			return null;
		});
		edit(commands, "Enable", 0, ModbusColumnEnum.exclusiveMode);
		edit(commands, 3, 0, ModbusColumnEnum.mapOffset);
		ENodeModuleModbusTableRowInformation row = server.getTableRowsCommands().get(0);
		assertEquals("Enable", row.getExclusiveMode());
		// The int 3 comes back as the string "3".
		assertEquals("3", row.getMapOffset());
	}

	@Test
	void aSortedTableMovesAndEditsTheChosenRows() throws Exception {
		serverAndClientPoints();
		addReferences(server, 0, 1, 2);
		JTable data = field(server, "jTableInputs");
		int function = ModbusColumnEnum.FUNCTION.ordinal();
		// Gives AI2 (row 1) a function of its own, so its row can be told apart in the sorted
		// view.
		edit(data, ENodeModuleModbusFunction.READ_INPUT_REGISTER, 1, ModbusColumnEnum.FUNCTION);

		// sorted by tag, downwards: AI2, AI1
		sortByTagDownwards(data);
		assertTrue(onEdt(() -> data.editCellAt(0, function)));
		// View row 0 must show model row 1's function, which proves the editor maps view rows to
		// model rows.
		assertEquals(ENodeModuleModbusFunction.READ_INPUT_REGISTER, onEdt(() -> ((JComboBox<?>) data.getEditorComponent()).getSelectedItem()));
		onEdt(() -> {
			data.getCellEditor().cancelCellEditing();
			return null;
		});

		// View row 1 is AI1; moving it down places it after AI2 in the model.
		select(data, 1);
		assertDone(click(server.getButtonMoveDown()));
		assertEquals(List.of("AI2", "AI1"), tagsOf(server.getTableRowsData()));

		// a command row chosen with the keyboard takes the selection from the data table
		JTable commands = field(server, "jTableOutputs");
		onEdt(() -> {
			commands.setRowSelectionInterval(0, 0);
			return null;
		});
		// Selecting a command row clears the data table's selection, so only one table holds
		// selected rows.
		assertEquals(0, onEdt(data::getSelectedRowCount));
	}

	private List<String> messages() {
		return serverModule.getTreeNode().getENodeUserMessageHandler().getMessages();
	}

	@Test
	void overlappingAndConflictingAddressesAreMarked() throws Exception {
		serverAndClientPoints();
		addReferences(server, 0, 1);
		JTable data = field(server, "jTableInputs");
		// New references have no address, so AddressIncomplete is the only message.
		assertEquals(List.of(BUNDLE.getString("AddressIncomplete")), messages());

		edit(data, "10", 0, ModbusColumnEnum.ADDRESS);
		// With count 2 the row at 10 also covers 11, so start address 11 overlaps it, and that
		// row's address cell gets the conflicting background.
		edit(data, "11", 1, ModbusColumnEnum.ADDRESS);
		assertEquals(List.of(BUNDLE.getString("RangeOverlapRestrict")), messages());
		int address = ModbusColumnEnum.ADDRESS.ordinal();
		assertEquals(ENodeTableCellRenderer.CELL_CONFLICTING, onEdt(() -> data.prepareRenderer(data.getCellRenderer(1, address), 1, address).getBackground()));

		// Equal start addresses replace the overlap message with AddressConflict.
		edit(data, "10", 1, ModbusColumnEnum.ADDRESS);
		assertEquals(List.of(BUNDLE.getString("AddressConflict")), messages());
	}
}
