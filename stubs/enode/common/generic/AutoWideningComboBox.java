// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/** A combo box whose drop-down list widens to show its longest entry, even in a narrow cell. */
public class AutoWideningComboBox<E> extends JComboBox<E> {

	public AutoWideningComboBox() {
		addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				Object popup = getAccessibleContext().getAccessibleChild(0);
				if (popup instanceof BasicComboPopup) {
					JScrollPane scrollPane = (JScrollPane) ((BasicComboPopup) popup).getComponent(0);
					int width = ((BasicComboPopup) popup).getList().getPreferredSize().width
							+ scrollPane.getVerticalScrollBar().getPreferredSize().width;
					scrollPane.setPreferredSize(new Dimension(Math.max(width, getWidth()), scrollPane.getPreferredSize().height));
				}
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}
}
