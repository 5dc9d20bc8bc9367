/*
 * Exercises a Modbus project end to end through ExampleHost. It builds a two-tab client on COM1
 * and a server on ETH1 whose references point at the client's points. It then checks saving and
 * reopening, the binary and INI files that generate writes, the errors generate reports, and the
 * CSV export. Widgets are changed inside onEdt calls through set and edit, so the panels react as
 * they would to a user. Bytes walks each generated file with one cursor, and records pairs it with
 * a leading count so that every byte of a file must be consumed.
 */
package modbus;

import static modbus.ENodeModuleModbusDataType.DOUBLE_POINT;
import static modbus.ENodeModuleModbusDataType.SIGNED_WORD;
import static modbus.ENodeModuleModbusDataType.SINGLE_POINT;
import static modbus.ENodeModuleModbusFunction.READ_COIL_STATUS;
import static modbus.ENodeModuleModbusFunction.READ_HOLDING_REGISTER;
import static modbus.ENodeModuleModbusFunction.WRITE_SINGLE_COIL;
import static modbus.ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.interfac.ENodeInformationADHApplication;
import enode.common.treenode.ENodeTreeNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.ExampleHost;
import modbus.client.ENodeModuleModbusClientTabPanel;
import modbus.server.ENodeModuleModbusServerPanel;
import velviTia.ENodeModule;

class ProjectTest extends HostTestSupport {

	/** Reads little-endian U8/U16/U32 ("1", "2", "4") and zero-padded strings ("s32") as a layout lists them. */
	private static final class Bytes {
		/**
		 * The whole file is held in memory, and at is the read cursor that u8, u16 and fields all
		 * advance, so calls must follow the file's field order.
		 */
		private final byte[] bytes;
		private int at;

		Bytes(Path file) throws Exception { bytes = Files.readAllBytes(file); }
		/**
		 * Masks to 0..255 because Java bytes are signed; without the mask, byte 0xFF would read as
		 * -1.
		 */
		int u8() { return bytes[at++] & 0xFF; }
		/**
		 * Little-endian: Java evaluates the left u8 first, so the first byte is the low half;
		 * bytes 0x34, 0x12 give 0x1234.
		 */
		int u16() { return u8() | u8() << 8; }
		/**
		 * Called after the last expected field, so a file with trailing bytes, such as an extra
		 * record, fails.
		 */
		void end() { assertEquals(bytes.length, at, "bytes left over"); }

		/**
		 * Returns one value per token: Integer for 1 and 2, Long for 4, and String for sN.
		 */
		List<Object> fields(String layout) {
			List<Object> values = new ArrayList<>();
			for (String field : layout.split(" ")) {
				if (field.startsWith("s")) {
					// Takes exactly N bytes; ISO-8859-1 maps each byte to one char, so
					// text.length() equals N and the cursor moves by N.
					String text = new String(bytes, at, Integer.parseInt(field.substring(1)), StandardCharsets.ISO_8859_1);
					at += text.length();
					int end = text.indexOf(0) < 0 ? text.length() : text.indexOf(0);
					// Everything after the first NUL must also be NUL, so padding that holds stray
					// bytes fails; a string that fills all N bytes passes with end equal to N.
					assertTrue(text.substring(end).chars().allMatch(c -> c == 0), text);
					values.add(text.substring(0, end));
				} else {
					// A 4 is two U16 reads, low half first, combined as a long so that values
					// above Integer.MAX_VALUE stay positive; bytes 80 25 00 00 give 0x2580 =
					// 9600L, the baud rate expected in the PRM records.
					values.add(field.equals("4") ? (Object) (u16() | (long) u16() << 16) : field.equals("2") ? u16() : u8());
				}
			}
			return values;
		}
	}

	/**
	 * One record's fields in each generated ACT and PRM file, written in the token syntax that
	 * Bytes.fields reads.
	 */
	private static final String ACT = "2 s32 s64 1 s16 2 2 2 1 2 1 1 1 1 1 1 1";
	private static final String PRM = "2 s32 1 1 2 s16 2 1 1 4 2 2 2 1 2 2 2 2 1 2 1 s32";
	/**
	 * Server ORT records end here; client ORT records append " 2 4", which hold poll time and
	 * deadband in the expected values.
	 */
	private static final String ORT_ROW = "1 1 2 1 2 1 2 2";

	interface Action { void run() throws Exception; }

	/**
	 * Lets helpers pass void lambdas that throw; it adapts each one to onEdt, which expects a
	 * returned value, by returning null.
	 */
	private static void run(Action action) throws Exception {
		onEdt(() -> {
			action.run();
			return null;
		});
	}

	/** Sets a panel's widget (spinner, check box, combo box or text field) as the user does. */
	private static void set(Object panel, String name, Object value) throws Exception {
		Object widget = field(panel, name);
		run(() -> {
			// Each widget is changed through the method a user action drives; the last branch
			// casts, so any other widget type fails with ClassCastException.
			if (widget instanceof JSpinner spinner) spinner.setValue(value);
			else if (widget instanceof JCheckBox box) box.setSelected((Boolean) value);
			else if (widget instanceof JComboBox<?> combo) combo.setSelectedItem(value);
			else ((JTextField) widget).setText((String) value);
		});
	}

	/** Edits the cell of the panel's table, and waits for the module to handle the change. */
	private static void edit(Object panel, String table, Object value, int row, ModbusColumnEnum column) throws Exception {
		edit((JTable) field(panel, table), value, row, column);
	}

	/** Presses the "+" of the client's tabbed pane. */
	private static void addTab(ENodeModule client) throws Exception {
		// Takes the client panel's first component as the tabbed pane, finds the button whose text
		// is "+" among its components and clicks the first match.
		JTabbedPane tabs = (JTabbedPane) client.getPanel().getComponent(0);
		run(() -> find(tabs, AbstractButton.class, b -> "+".equals(b.getText())).get(0).doClick());
	}

	/**
	 * A client on COM1. Tab 1 (slave 1, response timeout 1500): AI1, AI2 (registers 100, 101, deadbands 25, 300, AI1 polled every
	 * 750 ms, AI2 with swapped bytes), command AO (register 30). Tab 2 (slave 2, 2500): DI (8 coils from 20), the double point DP
	 * (coil 21, swapped bits), command DO (coil 7). Points 1 to 6 in that order.
	 */
	private ENodeModule clientWithTwoTabs() throws Exception {
		ENodeModule client = addClient(host.com1);
		addTab(client);
		ENodeModuleModbusClientTabPanel first = tab(client, 0);
		ENodeModuleModbusClientTabPanel second = tab(client, 1);
		set(first, "jSpinnerServerInformationResponseTimeout", 1500);
		set(second, "jSpinnerServerInformationResponseTimeout", 2500);
		// AI[X] with 2 points gives AI1 and AI2, as the tag assertions in the save test confirm.
		addPoints(first, "AI[X]", READ_HOLDING_REGISTER, SIGNED_WORD, "100", "1", 2);
		addPoints(first, "AO", WRITE_SINGLE_REGISTER, SIGNED_WORD, "30", "1", 1);
		addPoints(second, "DI", READ_COIL_STATUS, SINGLE_POINT, "20", "8", 1);
		addPoints(second, "DP", READ_COIL_STATUS, DOUBLE_POINT, "21", "1", 1);
		addPoints(second, "DO", WRITE_SINGLE_COIL, SINGLE_POINT, "7", "1", 1);
		// These edits come after all points exist, so rows 0 and 1 of the first tab are AI1 and
		// AI2, and row 1 of the second tab is DP.
		edit(first, "jTableInputs", "25", 0, ModbusColumnEnum.DEADBAND);
		edit(first, "jTableInputs", "300", 1, ModbusColumnEnum.DEADBAND);
		edit(first, "jTableInputs", "750", 0, ModbusColumnEnum.POLL_TIME);
		edit(first, "jTableInputs", ENodeModuleModbusDataSwap.SWAP_BYTE.simpleString(), 1, ModbusColumnEnum.DATA_SWAP);
		edit(second, "jTableInputs", ENodeModuleModbusDataSwap.SWAP_BIT.simpleString(), 1, ModbusColumnEnum.DATA_SWAP);
		return client;
	}

	/** A server on ETH1 (slave 7, command timeout 4000, no exception with quality, DP to 1 bit): AI1 at 40, AO at 41 (exclusive, offset 3). */
	private ENodeModule serverWithReferences() throws Exception {
		ENodeModule module = addServer(host.eth1);
		ENodeModuleModbusServerPanel server = serverPanel(module);
		set(server, "jSpinnerServerInformationSlaveAddress", 7);
		set(server, "jSpinnerCommandTimeout", 4000);
		set(server, "jCheckBoxRespExceptionWithPointQuality", false);
		set(server, "jCheckBoxModbusDPto1Bit", true);
		// Must run after clientWithTwoTabs, because indices 0 and 2 count that client's points
		// (AI1 and AO); the save test pairs the resulting server rows with those points by index.
		addReferences(server, 0, 2);
		edit(server, "jTableInputs", "40", 0, ModbusColumnEnum.ADDRESS);
		edit(server, "jTableOutputs", "41", 0, ModbusColumnEnum.ADDRESS);
		edit(server, "jTableOutputs", "Enable", 0, ModbusColumnEnum.exclusiveMode);
		edit(server, "jTableOutputs", "3", 0, ModbusColumnEnum.mapOffset);
		return module;
	}

	private static ExampleHost open(File file) throws Exception {
		// A fresh host is built inside onEdt, so the saved file is read back apart from host's
		// in-memory state.
		ExampleHost other = onEdt(ExampleHost::new);
		run(() -> other.openProject(file));
		return other;
	}

	private static ENodeModule module(ExampleHost host, int index) {
		return (ENodeModule) host.getModules().get(index);
	}

	private static List<String> treeTexts(ExampleHost host) {
		// A preorder walk of the device tree, so equal lists mean the same node labels in the same
		// order.
		return Collections.list(host.device.getTreeNode().preorderEnumeration()).stream().map(n -> ((ENodeTreeNode) n).getText()).toList();
	}

	private static List<Object> information(ENodeModuleModbusInformationHolder holder) {
		ENodeModuleModbusServerInformation info = holder.getServerInformation();
		// Fixed positions: 0 description, 1 slave address, 2 response timeout, 3 command timeout;
		// the tests slice these with subList.
		return Arrays.asList(info.getDescription(), info.getSlaveAddress(), info.getResponseTimeout(), info.getCommandTimeout(),
				info.getEthernetPort(), info.getRemoteIP(), info.getRespExceptionWithPointQuality(), info.getModbusDPto1Bit());
	}

	/** Per row: tag, function, data type, address, count, poll time, data swap, deadband, point tag, point identifier. */
	private static List<List<Object>> rows(ENodeModuleModbusInformationHolder holder) {
		List<List<Object>> values = new ArrayList<>();
		for (ENodeModuleModbusTableRowInformation r : holder.getTableRowsAll()) {
			// Every row needs an associated point; otherwise point.getTagName() throws a
			// NullPointerException.
			AENodeDataPoint point = r.getAssociatedPoint();
			values.add(Arrays.asList(r.getTagName(), r.getFunction(), r.getModbusDataType(), r.getAddress(), r.getRange(), r.getPollTime(),
					r.getDataSwap(), r.getDeadband(), point.getTagName(), point.getPointIdentifier()));
		}
		return values;
	}

	@Test
	void saveThenOpenGivesTheSameProjectAndTheDefaultResponseTimeout(@TempDir Path dir) throws Exception {
		ENodeModule client = clientWithTwoTabs();
		set(tab(client, 0), "jComboBoxFrameFormat", ENodeModuleModbusFrameFormat.ASCII);
		set(tab(client, 1), "jSpinnerServerInformationSlaveAddress", 9);
		ENodeModuleModbusServerPanel server = serverPanel(serverWithReferences());
		set(server, "jTextFieldServerInformationDescription", "Main");
		((ENodeModuleModbusGlobalSettings) host.getGlobalSettings(client)).setDefaultResponseTimeout(4321);
		File file = dir.resolve("project.xml").toFile();
		run(() -> host.saveProject(file));

		ExampleHost other = open(file);
		// The whole tree must match after reopening, including the Remote Server nodes labelled
		// with each tab's slave address, 1 and 9.
		assertEquals(treeTexts(host), treeTexts(other));
		assertTrue(treeTexts(other).containsAll(List.of("Modbus Client (1)", "Remote Server [1]", "Remote Server [9]", "Modbus Server (1)")));
		ENodeModule loadedClient = module(other, 0);
		for (int index = 0; index < 2; index++) {
			assertEquals(ENodeModuleModbusFrameFormat.ASCII, ((JComboBox<?>) field(tab(loadedClient, index), "jComboBoxFrameFormat")).getSelectedItem());
			assertEquals(information(tab(client, index)), information(tab(loadedClient, index)));
			assertEquals(rows(tab(client, index)), rows(tab(loadedClient, index)));
		}
		// subList(1, 3) is slave address and response timeout; tab 2 shows slave 9 from the edit
		// above and its own timeout 2500.
		assertEquals(List.of(1, 1500), information(tab(loadedClient, 0)).subList(1, 3));
		assertEquals(List.of(9, 2500), information(tab(loadedClient, 1)).subList(1, 3));
		assertEquals(List.of("AI1", "AI2", "AO", "DI", "DP", "DO"), Stream.concat(rows(tab(loadedClient, 0)).stream(),
				rows(tab(loadedClient, 1)).stream()).map(row -> row.get(0)).toList());
		assertEquals(List.of("AI1", READ_HOLDING_REGISTER, SIGNED_WORD, 100, 1, 750, ENodeModuleModbusDataSwap.NO_SWAP_BYTE, "25", "AI1", "1.6.1"),
				rows(tab(loadedClient, 0)).get(0));
		// Indices 6 and 7 are data swap and deadband, so AI2 keeps SWAP_BYTE and "300".
		assertEquals(List.of(ENodeModuleModbusDataSwap.SWAP_BYTE, "300"), rows(tab(loadedClient, 0)).get(1).subList(6, 8));

		ENodeModuleModbusServerPanel loadedServer = serverPanel(module(other, 1));
		assertEquals(information(server), information(loadedServer));
		// The server's response timeout reads 1000 even though only its command timeout was set
		// here.
		assertEquals(List.of("Main", 7, 1000, 4000), information(loadedServer).subList(0, 4));
		assertEquals(rows(server), rows(loadedServer));
		// Data row 0 and command row 0 of tab 1 are AI1 and AO, the points that server rows 0 and
		// 1 reference.
		List<ENodeModuleModbusTableRowInformation> clientRows = List.of(tab(loadedClient, 0).getTableRowsData().get(0),
				tab(loadedClient, 0).getTableRowsCommands().get(0));
		for (int index = 0; index < 2; index++) {
			AENodeDataPoint point = clientRows.get(index).getAssociatedPoint();
			AENodeDataPoint reference = loadedServer.getTableRowsAll().get(index).getAssociatedPoint();
			// The reopened reference must resolve to the reopened client's own point object, and
			// that point must list exactly this reference as mapped, so the link holds in both
			// directions.
			assertSame(point, reference.asReference().getReference());
			assertEquals(List.of(reference), point.getMappedList());
		}

		// a new tab takes the opened default response timeout
		addTab(loadedClient);
		assertEquals(4321, tab(loadedClient, 2).getServerInformation().getResponseTimeout());

		// a project saved with the old function names still opens
		String xml = Files.readString(file.toPath()).replace("function=\"WRITE_SINGLE_COIL\"", "function=\"FORCE_SINGLE_COIL\"")
				.replace("function=\"WRITE_SINGLE_REGISTER\"", "function=\"PRESET_SINGLE_REGISTER\"");
		// Proves the replacements really happened; without this check, the loads below would pass
		// on an unchanged file.
		assertTrue(xml.contains("\"FORCE_SINGLE_COIL\"") && xml.contains("\"PRESET_SINGLE_REGISTER\"") && !xml.contains("\"WRITE_SINGLE"));
		ExampleHost old = open(Files.writeString(dir.resolve("old.xml"), xml).toFile());
		// Each rewritten command, two on the client and one on the server, must load as its
		// current function.
		assertEquals(WRITE_SINGLE_REGISTER, tab(module(old, 0), 0).getTableRowsCommands().get(0).getFunction());
		assertEquals(WRITE_SINGLE_COIL, tab(module(old, 0), 1).getTableRowsCommands().get(0).getFunction());
		assertEquals(WRITE_SINGLE_REGISTER, serverPanel(module(old, 1)).getTableRowsCommands().get(0).getFunction());
	}

	private List<Object> expectedAct(ENodeModule module, int frameFormat) {
		ENodeInformationADHApplication app = host.getENodeInformationADHApplication(module);
		// Expected ACT fields in file order; the caller passes the frame format, 1 for the client
		// and 3 for the server.
		return List.of(1, app.getName(), app.getDescription(), 1, "127.0.0.1", app.getConsumerPort(), app.getCommandPort(), 5000,
				app.getApplicationClass(), app.getApplicationIDBinary(), 0, app.getLED(), frameFormat, 1, 2, 1, 0);
	}

	/** The file's U16 count, then count records of the layout. */
	private static List<List<Object>> records(Path file, String layout) throws Exception {
		Bytes in = new Bytes(file);
		List<List<Object>> records = new ArrayList<>();
		// The count is read once; a count of 0 yields no records, and end() then requires the file
		// to be exactly two bytes long.
		for (int count = in.u16(); records.size() < count;) {
			records.add(in.fields(layout));
		}
		in.end();
		return records;
	}

	@Test
	void generateWritesTheConfigurationFiles(@TempDir Path dir) throws Exception {
		ENodeModule client = clientWithTwoTabs();
		ENodeModule server = serverWithReferences();

		// generate returns its error list, so an empty list means nothing was reported.
		assertEquals(List.of(), onEdt(() -> host.generate(dir.toFile())));
		Path bin = dir.resolve("BIN");
		try (Stream<Path> files = Files.list(bin)) {
			// No file with the ignore_ prefix may be left in BIN.
			assertTrue(files.noneMatch(f -> f.getFileName().toString().startsWith("ignore_")));
		}
		for (ENodeModule module : List.of(client, server)) {
			Bytes act = new Bytes(bin.resolve(module == client ? "MODBUSCACT.ACT" : "MODBUSSACT.ACT"));
			assertEquals(expectedAct(module, module == client ? 1 : 3), act.fields(ACT));
			act.end();
		}

		// version, name, frame format, slave, response timeout, IP, port, then COM1's settings: RS232 (0),
		// 9600 baud, no parity (0), 8 data bits, 1 stop bit, no flow control (0), delays 0, 0, 0,
		// message timeout 1000, 3 retries, character timeout 100, 3 retries; and the ORT's name
		String name = host.getENodeInformationADHApplication(client).getName();
		List<List<Object>> clients = new ArrayList<>(records(bin.resolve("MODBUSCLIENTs.PRM"), PRM));
		// Sorted by field 3, the slave address, so the check does not depend on the order in which
		// the tabs are written.
		clients.sort(Comparator.comparing(record -> (Integer) record.get(3)));
		assertEquals(List.of(List.of(1, name, 1, 1, 1500, "0.0.0.0", 502, 1, 0, 9600L, 0, 8, 1, 0, 0, 0, 0, 1000, 3, 100, 3, "MBSM_ORT_COM1_1_00"),
				List.of(1, name, 1, 2, 2500, "0.0.0.0", 502, 1, 0, 9600L, 0, 8, 1, 0, 0, 0, 0, 1000, 3, 100, 3, "MBSM_ORT_COM1_2_01")), clients);
		assertEquals(List.of(List.of(1, host.getENodeInformationADHApplication(server).getName(), 3, 7, 1000, "127.0.0.1", 502, 0, 0,
				9600L, 0, 8, 1, 0, 0, 0, 0, 1000, 3, 100, 3, "MODBUSSERVER_ORT_ETH1_1_00")), records(bin.resolve("MODBUSSERVERs.PRM"), PRM));

		// object class: the host's (data type ordinal + 1), bit 5 for an LSB function order, bit 6 for an LSB data type order
		int port = host.getENodeInformationADHApplication(client).getCommandPort();
		// AI2's swapped bytes add 32 to object class 6, and in the next file DP's swapped bits add
		// 64 to 2; the last two fields are poll time and deadband: 750 and 25 for AI1, and poll
		// time 1000 for the rest.
		assertEquals(List.of(List.of(1, 6, 1, 0, port, 3, 100, 1, 750, 25L), List.of(1, 6 + 32, 2, 0, port, 3, 101, 1, 1000, 300L),
				List.of(1, 6, 3, 1, port, 6, 30, 1, 1000, 0L)), records(bin.resolve("MBSM_ORT_COM1_1_00.PRM"), ORT_ROW + " 2 4"));
		assertEquals(List.of(List.of(1, 1, 4, 0, port, 1, 20, 8, 1000, 0L), List.of(1, 2 + 64, 5, 0, port, 1, 21, 1, 1000, 0L),
				List.of(1, 1, 6, 1, port, 5, 7, 1, 1000, 0L)), records(bin.resolve("MBSM_ORT_COM1_2_01.PRM"), ORT_ROW + " 2 4"));
		// the server's command: exclusive mode in bit 7, map offset 3 in bits 1..4
		assertEquals(List.of(List.of(1, 6, 1, 0, port, 3, 40, 1), List.of(1, 6, 3, 1 + 128 + (3 << 1), port, 6, 41, 1)),
				records(bin.resolve("MODBUSSERVER_ORT_ETH1_1_00.PRM"), ORT_ROW));
		// The INI file carries the server panel's settings: the quality check box cleared, command
		// timeout 4000 and DP to 1 bit set.
		assertEquals(List.of("[ModbusServer]", "Enable_Resp_Exception_With_Point_Quality=0", "Command_Timeout=4000", "Modbus_DP_to_1bit=1"),
				Files.readAllLines(dir.resolve("CFG").resolve("MODBUS.INI")));
	}

	@Test
	void generationReportsItsErrors(@TempDir Path dir) throws Exception {
		// Four modules, each broken in one way; the expected list gives one line per module,
		// prefixed with its tree text, in the order the modules were added.
		ENodeModule uninitialised = addModule(host.com1, "Cancel");
		ENodeModule noCommand = addClient(host.com1);
		ENodeModule incomplete = addClient(host.com1);
		addPoints(tab(incomplete, 0), "AI[X]", READ_HOLDING_REGISTER, SIGNED_WORD, "1", "1", 2);
		// Clearing the second row's address leaves AI2 incomplete; the message counts rows from 1,
		// so it reports row 2.
		edit(tab(incomplete, 0), "jTableInputs", "", 1, ModbusColumnEnum.ADDRESS);
		// An ETH1 client with a command but no IP set; the expected message keeps its two leading
		// spaces.
		ENodeModule invalidIp = addClient(host.eth1);
		addPoints(tab(invalidIp, 0), "DO", WRITE_SINGLE_COIL, SINGLE_POINT, "1", "1", 1);

		assertEquals(List.of(uninitialised.getTreeNode().getText() + ": Modbus not initialised",
				noCommand.getTreeNode().getText() + ": " + BUNDLE.getString("THERE IS NO COMMAND"),
				incomplete.getTreeNode().getText() + ": " + MessageFormat.format(BUNDLE.getString("INCOMPLETE DATA POINT. ROW# {0}: TAG={1}"), 2, "AI2"),
				invalidIp.getTreeNode().getText() + ":  IED[1]  -  Invalid IP Address exist."), onEdt(() -> host.generate(dir.toFile())));
	}

	@Test
	void exportGivesThirteenCellsPerPoint(@TempDir Path dir) throws Exception {
		ENodeModuleModbusClientTabPanel client = tab(addClient(host.com1), 0);
		addPoints(client, "AI", READ_HOLDING_REGISTER, SIGNED_WORD, "100", "2", 1);
		addPoints(client, "DO", WRITE_SINGLE_COIL, SINGLE_POINT, "7", "1", 1);
		ENodeModuleModbusServerPanel server = serverPanel(addServer(host.eth1));
		addReferences(server, 0, 1);
		edit(server, "jTableInputs", "40", 0, ModbusColumnEnum.ADDRESS);
		edit(server, "jTableOutputs", "41", 0, ModbusColumnEnum.ADDRESS);
		File file = dir.resolve("points.csv").toFile();
		run(() -> host.exportPoints(file));

		List<List<String>> lines = new ArrayList<>();
		for (String line : Files.readAllLines(file.toPath())) {
			assertTrue(line.startsWith("\"") && line.endsWith("\""), line);
			// Strips the outer quotes and splits on quote-comma-quote; limit -1 keeps empty cells,
			// such as the server rows' blank IED column, so each line must have exactly 13 cells.
			lines.add(List.of(line.substring(1, line.length() - 1).split("\",\"", -1)));
		}
		String ied = BUNDLE.getString("TabTitleBase") + " [1]", read = READ_HOLDING_REGISTER.toString(), write = WRITE_SINGLE_COIL.toString();
		String word = SIGNED_WORD.toString(), single = SINGLE_POINT.toString();
		String noSwap = ENodeModuleModbusDataSwap.NO_SWAP_BYTE.toString(), noInvert = ENodeModuleModbusDataSwap.NO_INVERT.toString();
		// The AI with count 2 stays one row with count "2", and each server row carries the client
		// point's function, type and count together with the address set on the server.
		assertEquals(List.of(
				List.of("1.6.1", "COM1", "Modbus Client", "AI", read, word, "100", "2", ied, "1000", "NO_SUPPORT", "NO_SUPPORT", noSwap),
				List.of("1.1.2", "COM1", "Modbus Client", "DO", write, single, "7", "1", ied, "NO_SUPPORT", "NO_SUPPORT", "NO_SUPPORT", noInvert),
				List.of("1.6.1", "ETH1", "Modbus Server", "AI", read, word, "40", "2", "", "NO_SUPPORT", "NO_SUPPORT", "0", noSwap),
				List.of("1.1.2", "ETH1", "Modbus Server", "DO", write, single, "41", "1", "", "NO_SUPPORT", "Disable", "0", noInvert)), lines);
	}
}
