/*
 * Checks the module's rules directly on model objects and helpers, with no clicks, and on a real
 * client tab as the holder of rows. holder builds that tab from a module placed under the example
 * host's COM1, and row builds a row from a function, data type, address and count with map offset
 * "0". The tests cover swap lookups as round trips, setter bounds, the deadband range, the
 * 2000-object limit per function, overlaps widened by multi-register types, data type names, the
 * offered function lists, the warning texts, and the empty XML that default user restrictions
 * save.
 */
package modbus;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static modbus.ENodeModuleModbusDataType.FLOAT32;
import static modbus.ENodeModuleModbusDataType.SIGNED64;
import static modbus.ENodeModuleModbusDataType.UNSIGNED_DOUBLE_WORD;
import static modbus.ENodeModuleModbusDataType.UNSIGNED_WORD;
import static modbus.ENodeModuleModbusFunction.READ_COIL_STATUS;
import static modbus.ENodeModuleModbusFunction.READ_HOLDING_REGISTER;
import static modbus.ENodeModuleModbusFunction.READ_INPUT_REGISTER;

import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.datapoint.ENodeDataPointExchangeType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComboBox;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import example.ExampleHost;
import modbus.client.ENodeModuleModbusClientTabPanel;
import modbus.resources.ABundleLocator;
import velviTia.ENodeModule;

/**
 * The rules that the module rests on: swap tables, row bounds, the per-function limits and
 * overlaps, data type names, the offered functions and the warning texts.
 */
class ModbusRulesTest {

	/** A real holder: a client tab of a module placed under the example host's serial port. */
	private static ENodeModuleModbusInformationHolder holder() {
		ExampleHost host = new ExampleHost();
		ENodeModule module = new ENodeModule();
		// The module's tree node is placed under COM1 before the tab panel is built from the
		// module.
		host.com1.add(module.getTreeNode());
		return new ENodeModuleModbusClientTabPanel(module);
	}

	private static ENodeModuleModbusTableRowInformation row(ENodeModuleModbusFunction function, ENodeModuleModbusDataType dataType, int address, int range) {
		ENodeModuleModbusTableRowInformation row = new ENodeModuleModbusTableRowInformation(true);
		row.setFunction(function);
		row.setModbusDataType(dataType);
		row.setAddress(address);
		row.setRange(range);
		row.setMapOffset("0");
		return row;
	}

	@SafeVarargs
	private static <T> ArrayList<T> list(T... items) {
		return new ArrayList<>(List.of(items));
	}

	/**
	 * Reads the combo box's items in display order.
	 */
	private static List<Object> items(JComboBox<?> comboBox) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			items.add(comboBox.getItemAt(i));
		}
		return items;
	}

	@Test
	void dataSwapTablesAreInverses() {
		// For each data type, each swap option it offers must come back from all three lookups: by
		// function and data-type order, by toString, and by simpleString.
		for (ENodeModuleModbusDataType type : ENodeModuleModbusDataType.values()) {
			for (Object item : items(type.getSupportDataSwap())) {
				ENodeModuleModbusDataSwap option = (ENodeModuleModbusDataSwap) item;
				String where = type + " / " + option.name();
				assertEquals(option, ENodeModuleModbusDataSwap.loadToLookupDataSwap(type, option.getFunctionOrder(), option.getDataTypeOrder()), where);
				assertEquals(option, ENodeModuleModbusDataSwap.loadToLookupDataType(type, option.toString()), where);
				assertEquals(option, ENodeModuleModbusDataSwap.loadToLookupDataType(type, option.simpleString()), where);
			}
		}
	}

	@Test
	void rowSettersKeepTheirBounds() {
		ENodeModuleModbusTableRowInformation row = new ENodeModuleModbusTableRowInformation(true);
		row.setRange(1);
		assertEquals(1, row.getRange());
		row.setRange(2000);
		assertEquals(2000, row.getRange());
		// The Integer setter keeps the last good count, 2000, when given 0, a count above 2000, or
		// null.
		for (Integer refused : new Integer[] { 0, 2001, 70000, null }) {
			row.setRange(refused);
			assertEquals(2000, row.getRange(), "count " + refused);
		}
		// The String setter differs: rejected text clears the count to null, even though 12 was
		// set first.
		for (String refused : new String[] { "2500", "abc", "" }) {
			row.setRange(12);
			row.setRange(refused);
			assertNull(row.getRange(), "count \"" + refused + "\"");
		}
		row.setRange("12");
		assertEquals(12, row.getRange());

		// A negative address clears the address to null through both setters.
		row.setAddress(10);
		row.setAddress(-1);
		assertNull(row.getAddress());
		row.setAddress(10);
		row.setAddress("-1");
		assertNull(row.getAddress());

		// A negative or null poll time keeps 100, but unparsable text clears it to null.
		row.setPollTime(100);
		row.setPollTime(-1);
		assertEquals(100, row.getPollTime());
		row.setPollTime((Integer) null);
		assertEquals(100, row.getPollTime());
		row.setPollTime("abc");
		assertNull(row.getPollTime());
	}

	@Test
	void readRegisterDeadbandMustFitIn32Bits() {
		// Tag, description and poll time are set so that only the deadband decides isComplete.
		ENodeModuleModbusTableRowInformation row = row(READ_INPUT_REGISTER, UNSIGNED_WORD, 0, 1);
		row.setTagName("T");
		row.setDescription("D");
		row.setPollTime(1000);
		// 4294967295 is the largest unsigned 32-bit value, and 0 is the smallest.
		for (String good : new String[] { "4294967295", "0" }) {
			row.setDeadband(good);
			assertTrue(row.isComplete(), "deadband " + good);
		}
		// 2^32, a negative value and a fraction all make the row incomplete.
		for (String bad : new String[] { "4294967296", "-1", "1.5" }) {
			row.setDeadband(bad);
			assertFalse(row.isComplete(), "deadband " + bad);
		}
	}

	@Test
	void moreThan2000ObjectsOfOneFunctionIsAnError() {
		ENodeModuleModbusInformationHolder holder = holder();
		// Coils 1000 + 800 + 300 make 2100, over 2000, so READ_COIL_STATUS is reported once.
		assertEquals(List.of(READ_COIL_STATUS), holder.countModbusRestrictErrors(
				list(row(READ_COIL_STATUS, null, 0, 1000), row(READ_COIL_STATUS, null, 1000, 800), row(READ_COIL_STATUS, null, 1800, 300))));
		// Exactly 2000 coils is allowed.
		assertEquals(List.of(), holder.countModbusRestrictErrors(
				list(row(READ_COIL_STATUS, null, 0, 1000), row(READ_COIL_STATUS, null, 1000, 1000))));
		// The limit is per function: 1500 coils and 1500 holding registers give no error.
		assertEquals(List.of(), holder.countModbusRestrictErrors(
				list(row(READ_COIL_STATUS, null, 0, 1500), row(READ_HOLDING_REGISTER, UNSIGNED_WORD, 0, 1500))));
		// a count refused on loading, such as 2500, leaves the row with none; such a row is skipped
		ENodeModuleModbusTableRowInformation noCount = row(READ_HOLDING_REGISTER, UNSIGNED_WORD, 0, 1);
		// After "2500" is refused, the row has no count.
		noCount.setRange("2500");
		assertEquals(List.of(), holder.countModbusRestrictErrors(list(noCount)));
		// A row without a count overlaps nothing, even at the same address 0.
		assertEquals(Set.of(), overlaps(holder, noCount, row(READ_HOLDING_REGISTER, UNSIGNED_WORD, 0, 1)));
	}

	/** The rows of the list that countModbusRestrictRangeOverlapAlert reports, without repeats. */
	private static Set<ENodeModuleModbusTableRowInformation> overlaps(ENodeModuleModbusInformationHolder holder, ENodeModuleModbusTableRowInformation... rows) {
		// A set is used so that a row reported more than once is counted once.
		return new HashSet<>(holder.countModbusRestrictRangeOverlapAlert(list(rows)));
	}

	@Test
	void overlappingAddressesOfOneFunctionAreReported() {
		ENodeModuleModbusInformationHolder holder = holder();
		// wide spans 100..101, so next at 101 overlaps it, and both rows are reported.
		ENodeModuleModbusTableRowInformation wide = row(READ_HOLDING_REGISTER, UNSIGNED_WORD, 100, 2);
		ENodeModuleModbusTableRowInformation next = row(READ_HOLDING_REGISTER, UNSIGNED_WORD, 101, 1);
		assertEquals(Set.of(wide, next), overlaps(holder, wide, next));
		// The same addresses under two different functions do not overlap.
		assertEquals(Set.of(), overlaps(holder, row(READ_HOLDING_REGISTER, UNSIGNED_WORD, 100, 1), next));
		assertEquals(Set.of(), overlaps(holder, wide, row(READ_INPUT_REGISTER, UNSIGNED_WORD, 101, 1)));
	}

	@Test
	void doubleWordsAnd64BitTypesWidenTheRange() {
		ENodeModuleModbusInformationHolder holder = holder();
		ENodeModuleModbusTableRowInformation doubleWord = row(READ_HOLDING_REGISTER, UNSIGNED_DOUBLE_WORD, 100, 1);
		ENodeModuleModbusTableRowInformation float32 = row(READ_HOLDING_REGISTER, FLOAT32, 100, 1);
		ENodeModuleModbusTableRowInformation signed64 = row(READ_HOLDING_REGISTER, SIGNED64, 100, 1);
		ENodeModuleModbusTableRowInformation at101 = row(READ_HOLDING_REGISTER, UNSIGNED_WORD, 101, 1);
		ENodeModuleModbusTableRowInformation at103 = row(READ_HOLDING_REGISTER, UNSIGNED_WORD, 103, 1);
		ENodeModuleModbusTableRowInformation at104 = row(READ_HOLDING_REGISTER, UNSIGNED_WORD, 104, 1);
		// A double word and a FLOAT32 at 100 take 100..101, and SIGNED64 takes 100..103, so 103
		// overlaps and 104 does not; assertAll reports every failing case.
		assertAll(
				() -> assertEquals(Set.of(doubleWord, at101), overlaps(holder, doubleWord, at101), "UNSIGNED_DOUBLE_WORD at 100 and a row at 101"),
				() -> assertEquals(Set.of(float32, at101), overlaps(holder, float32, at101), "FLOAT32 at 100 and a row at 101"),
				() -> assertEquals(Set.of(signed64, at103), overlaps(holder, signed64, at103), "SIGNED64 at 100 and a row at 103"),
				() -> assertEquals(Set.of(), overlaps(holder, signed64, at104), "SIGNED64 at 100 and a row at 104"));
	}

	@Test
	void dataTypeNamesFromTheHost() {
		// Several spellings map to one type, and an unknown name throws.
		assertEquals(UNSIGNED_WORD, ENodeModuleModbusDataType.toValue("Unsigned 16"));
		assertEquals(UNSIGNED_WORD, ENodeModuleModbusDataType.toValue("Int16U"));
		assertEquals(ENodeModuleModbusDataType.SINGLE_POINT, ENodeModuleModbusDataType.toValue("Boolean"));
		assertEquals(FLOAT32, ENodeModuleModbusDataType.toValue("F32"));
		assertEquals(FLOAT32, ENodeModuleModbusDataType.toValue("Float 32"));
		assertEquals(SIGNED64, ENodeModuleModbusDataType.toValue("SIGNED64"));
		assertThrows(IllegalArgumentException.class, () -> ENodeModuleModbusDataType.toValue("Unsigned 128"));

		// Each host data type's string maps back to the same host type.
		for (ENodeDataPointDataType hostType : ENodeDataPointDataType.values()) {
			assertEquals(hostType, ENodeModuleModbusDataType.toValue(hostType.toString()).getENodeDataPointDataType(), hostType.toString());
		}
	}

	@Test
	void functionListsHideWriteMultiple() {
		List<ENodeModuleModbusFunction> reads = List.of(READ_COIL_STATUS, ENodeModuleModbusFunction.READ_INPUT_STATUS, READ_HOLDING_REGISTER, READ_INPUT_REGISTER);
		List<ENodeModuleModbusFunction> writes = List.of(ENodeModuleModbusFunction.WRITE_SINGLE_COIL, ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER);
		List<ENodeModuleModbusFunction> all = new ArrayList<>(reads);
		all.addAll(writes);

		// The full list is the four reads and then the two single writes; true gives the reads
		// only and false the writes only.
		assertEquals(all, items(ENodeModuleModbus.getNewFunctionComboBox()));
		assertEquals(reads, items(ENodeModuleModbus.getNewFunctionComboBox(true)));
		assertEquals(writes, items(ENodeModuleModbus.getNewFunctionComboBox(false)));
		// A null point offers every function.
		assertEquals(all, ENodeModuleModbusFunction.getFunctionList(null));
		ENodeDataPoint readInputStatus = new ENodeDataPoint(null, "DI", ENodeDataPointExchangeType.DATA, ENodeDataPointDataType.SINGLE_BIT, 1, 2);
		// For this DATA point of SINGLE_BIT type, only READ_INPUT_STATUS is offered.
		assertEquals(List.of(ENodeModuleModbusFunction.READ_INPUT_STATUS), ENodeModuleModbusFunction.getFunctionList(readInputStatus));
	}

	@Test
	void warningTextsAndModuleRestrictions() throws Exception {
		ResourceBundle bundle = ABundleLocator.getResourceBundle();
		// Collects every text in the bundle, so each warning message can be looked up.
		Set<String> bundleTexts = new HashSet<>();
		for (String key : bundle.keySet()) {
			bundleTexts.add(bundle.getString(key));
		}
		Set<String> messages = new HashSet<>();
		for (ENodeModuleModbusWarning warning : ENodeModuleModbusWarning.values()) {
			String message = warning.getUserMessage();
			// Each warning's message must be a bundle text and must not be the enum's own name.
			assertTrue(bundleTexts.contains(message), warning.name());
			assertNotEquals(warning.name(), message);
			messages.add(message);
		}
		// No two warnings share a message.
		assertEquals(ENodeModuleModbusWarning.values().length, messages.size());

		Element element = new ENodeModuleModbusUserRestrictions().saveToXMLElement(
				DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		// Restrictions left at their defaults save as an element with no attributes and no
		// children.
		assertFalse(element.hasAttributes());
		assertFalse(element.hasChildNodes());
	}
}
