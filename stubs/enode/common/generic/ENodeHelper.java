// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import enode.common.interfac.IENodeModule;
import enode.common.treenode.ENodeTreeNode;
import enode.common.treenode.ENodeTreeNodeType;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatter;

/** Helpers that the host offers its modules. */
public class ENodeHelper {

	/** True for a dotted IPv4 address of four numbers from 0 to 255, e.g. "192.168.1.20". */
	public static boolean isValidIP(String ipAddress) {
		return ipAddress != null && ipAddress.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	}

	/** The text with every character other than a letter, digit, '-' or '_' turned into '_'. */
	public static String generateValidFilenameString(String text) {
		return text.replaceAll("[^A-Za-z0-9_-]", "_");
	}

	/** The device that the module's tree node lies under, or null. */
	public static IENodeModule getDeviceAncestor(IENodeModule module) {
		for (ENodeTreeNode node = module.getTreeNode(); node != null; node = node.getParent()) {
			if (node.getENodeTreeNodeType() == ENodeTreeNodeType.TREENODE_DEVICE) {
				return node.getENodeModule();
			}
		}
		return null;
	}

	/** The focused frame, else the first one showing, else null. */
	public static Frame getActiveFrame() {
		for (Frame frame : Frame.getFrames()) {
			if (frame.isActive()) {
				return frame;
			}
		}
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing()) {
				return frame;
			}
		}
		return null;
	}

	/** The first maxLines items one per line, and "... (n more)" for the rest. */
	public static String listToLines(List<?> list, int maxLines) {
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < list.size() && i < maxLines; i++) {
			lines.append(i == 0 ? "" : "\n").append(list.get(i));
		}
		if (list.size() > maxLines) {
			lines.append("\n... (").append(list.size() - maxLines).append(" more)");
		}
		return lines.toString();
	}

	/**
	 * Gives the spinner whole-number limits and step, keeping its value within them; the editor
	 * may be typed into, and commits each valid edit at once when commitsOnValidEdit is set.
	 */
	public static void setSpinnerModelValues(JSpinner spinner, int minimum, int maximum, int step, boolean editable,
			boolean commitsOnValidEdit) {
		int value = Math.min(Math.max(((Number) spinner.getValue()).intValue(), minimum), maximum);
		spinner.setModel(new SpinnerNumberModel(value, minimum, maximum, step));
		JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
		field.setEditable(editable);
		((DefaultFormatter) field.getFormatter()).setCommitsOnValidEdit(commitsOnValidEdit);
	}

	/** Shows the spinner's number without grouping separators, e.g. "65535". */
	public static void setSpinnerDefaultTextFormat(JSpinner spinner) {
		spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
	}

	/**
	 * Commits what is typed into the spinner as soon as it is a whole number from minimum to
	 * maximum, so the value follows the keys without waiting for Enter or a focus change.
	 */
	public static void JSpinnerKeyListener(JSpinner spinner, int minimum, int maximum) throws IOException {
		JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
		field.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				try {
					long value = Long.parseLong(field.getText().trim());
					if (value >= minimum && value <= maximum) {
						field.commitEdit();
					}
				} catch (NumberFormatException | ParseException e) {
					// not a whole number within the limits yet: leave it to the editor
				}
			}
		});
	}
}
