package modbus;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import enode.common.treenode.ENodeTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import example.ExampleHost;
import modbus.client.ENodeModuleModbusClientTabPanel;
import modbus.resources.ABundleLocator;
import modbus.server.ENodeModuleModbusServerPanel;
import velviTia.ENodeModule;

/**
 * Runs the example host as a user would: every action runs on the event thread, and the dialogs
 * that it opens are found and answered by pressing their buttons.
 */
abstract class HostTestSupport {

	static final ResourceBundle BUNDLE = ABundleLocator.getResourceBundle();

	ExampleHost host;

	@BeforeEach
	void startHost() throws Exception {
		host = onEdt(() -> new ExampleHost());
	}

	@AfterEach
	void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
			return null;
		});
	}

	static <T> T onEdt(Callable<T> call) throws Exception {
		CompletableFuture<T> result = later(call);
		return result.get(20, TimeUnit.SECONDS);
	}

	/** Starts the call on the event thread; its result once the dialogs it opens are answered. */
	static <T> CompletableFuture<T> later(Callable<T> call) {
		CompletableFuture<T> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result;
	}

	static <T extends Component> List<T> find(Container container, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && test.test(type.cast(component))) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type, test));
			}
		}
		return found;
	}

	/** Waits for a showing dialog with a button of the given text (a message dialog's first, if asked). */
	static JDialog dialogWithButton(String text, boolean message) throws Exception {
		for (int wait = 0; wait < 200; wait++) {
			JDialog dialog = onEdt(() -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing() && !find((JDialog) window, AbstractButton.class, b -> text.equals(b.getText())).isEmpty()
							&& (!message || !find((JDialog) window, JOptionPane.class, p -> true).isEmpty())) {
						return (JDialog) window;
					}
				}
				return null;
			});
			if (dialog != null) {
				return dialog;
			}
			Thread.sleep(50);
		}
		return fail("no dialog with the button " + text);
	}

	static JDialog dialogWithButton(String text) throws Exception {
		return dialogWithButton(text, false);
	}

	/** Presses the button, without waiting for what it starts; its end once the dialogs it opens are answered. */
	static CompletableFuture<Object> click(AbstractButton button) {
		return later(() -> {
			button.doClick();
			return null;
		});
	}

	/** Presses the button of the given text in the dialog, without waiting for what it starts. */
	static void press(Container container, String text) throws Exception {
		click(onEdt(() -> find(container, AbstractButton.class, b -> text.equals(b.getText())).get(0)));
	}

	/** Edits the table's cell, and waits for the modify request that the edit sends. */
	static void edit(JTable table, Object value, int row, ModbusColumnEnum column) throws Exception {
		onEdt(() -> {
			table.getModel().setValueAt(value, row, column.ordinal());
			return null;
		});
		onEdt(() -> null);
	}

	/** Waits for a dialog with the button, presses it, and gives back the dialog's message. */
	static String answer(String buttonText) throws Exception {
		JDialog dialog = dialogWithButton(buttonText, true);
		List<JOptionPane> panes = onEdt(() -> find(dialog, JOptionPane.class, p -> true));
		press(dialog, buttonText);
		return panes.isEmpty() ? null : String.valueOf(panes.get(0).getMessage());
	}

	/** Adds a module under the port and answers its question with the button of the given text. */
	ENodeModule addModule(ENodeTreeNode port, String answer) throws Exception {
		CompletableFuture<ENodeModule> module = later(() -> host.addModule(port));
		answer(answer);
		return module.get(20, TimeUnit.SECONDS);
	}

	ENodeModule addClient(ENodeTreeNode port) throws Exception {
		return addModule(port, "Modbus Client");
	}

	ENodeModule addServer(ENodeTreeNode port) throws Exception {
		return addModule(port, "Modbus Server");
	}

	static void assertDone(CompletableFuture<?> action) throws Exception {
		action.get(20, TimeUnit.SECONDS);
		assertTrue(action.isDone());
	}

	/** The client's tab at the index. */
	static ENodeModuleModbusClientTabPanel tab(ENodeModule client, int index) throws Exception {
		return onEdt(() -> find(client.getPanel(), ENodeModuleModbusClientTabPanel.class, t -> true).get(index));
	}

	static ENodeModuleModbusServerPanel serverPanel(ENodeModule server) throws Exception {
		return onEdt(() -> find(server.getPanel(), ENodeModuleModbusServerPanel.class, t -> true).get(0));
	}

	/**
	 * Adds points to the tab through its Add dialog: the template row's tag, function, data type,
	 * start address and count, and the number of rows.
	 */
	static void addPoints(ENodeModuleModbusClientTabPanel tab, String tag, ENodeModuleModbusFunction function,
			ENodeModuleModbusDataType dataType, String address, String count, int rows) throws Exception {
		CompletableFuture<Object> add = click(tab.getButtonAdd());
		JDialog dialog = dialogWithButton(BUNDLE.getString("ENodeModuleModbusAddDataPoints.jButtonOK.text"));
		fillTemplate(dialog, tag, function, dataType, address, count, rows);
		press(dialog, BUNDLE.getString("ENodeModuleModbusAddDataPoints.jButtonOK.text"));
		assertDone(add);
	}

	/** Fills the Add dialog's template row and its number of rows. */
	static void fillTemplate(JDialog dialog, String tag, ENodeModuleModbusFunction function,
			ENodeModuleModbusDataType dataType, String address, String count, int rows) throws Exception {
		onEdt(() -> {
			JTable template = field(dialog, "jTableNewValues");
			template.setValueAt(tag, 0, ModbusColumnEnum.TAG.ordinal());
			template.setValueAt(function, 0, ModbusColumnEnum.FUNCTION.ordinal());
			template.setValueAt(dataType, 0, ModbusColumnEnum.MODBUSDATATYPE.ordinal());
			template.setValueAt(address, 0, ModbusColumnEnum.ADDRESS.ordinal());
			template.setValueAt(count, 0, ModbusColumnEnum.RANGE.ordinal());
			((JSpinner) field(dialog, "jSpinnerNumberOfRows")).setValue(rows);
			return null;
		});
	}

	/** Adds references to the server through its Add Reference button, choosing the offered points at the indexes. */
	static void addReferences(ENodeModuleModbusServerPanel server, int... indexes) throws Exception {
		CompletableFuture<Object> add = click(server.getButtonAdd());
		JDialog chooser = dialogWithButton("OK", true);
		onEdt(() -> {
			find(chooser, JList.class, l -> true).get(0).setSelectedIndices(indexes);
			return null;
		});
		press(chooser, "OK");
		assertDone(add);
	}

	/** Selects the rows of the table as a mouse does (the selection adjusting while it changes). */
	static void select(JTable table, int... rows) throws Exception {
		onEdt(() -> {
			table.getSelectionModel().setValueIsAdjusting(true);
			table.clearSelection();
			for (int row : rows) {
				table.addRowSelectionInterval(row, row);
			}
			table.getSelectionModel().setValueIsAdjusting(false);
			return null;
		});
	}

	static List<String> tagsOf(List<ENodeModuleModbusTableRowInformation> rows) {
		List<String> tags = new ArrayList<>();
		rows.forEach(row -> tags.add(row.getTagName()));
		return tags;
	}

	/** Sorts the table by tag, downwards, as two clicks on the column's header do. */
	static void sortByTagDownwards(JTable table) throws Exception {
		onEdt(() -> {
			table.getRowSorter().toggleSortOrder(ModbusColumnEnum.TAG.ordinal());
			table.getRowSorter().toggleSortOrder(ModbusColumnEnum.TAG.ordinal());
			return null;
		});
	}

	/** A field of a panel, such as its table "jTableInputs" (data) or "jTableOutputs" (commands). */
	static <T> T field(Object panel, String name) throws Exception {
		java.lang.reflect.Field field = panel.getClass().getDeclaredField(name);
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		T value = (T) field.get(panel);
		return value;
	}
}
