// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A text field for an IPv4 address: it takes digits and dots only. */
public class JIpTextField extends JTextField {

	public JIpTextField() {
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
				replace(fb, offset, 0, text, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
				if (text == null || text.matches("[0-9.]*")) {
					super.replace(fb, offset, length, text, attrs);
				}
			}
		});
	}
}
