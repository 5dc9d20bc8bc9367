// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.icons;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/** The host's icons, drawn at any size; the stand-in draws them from the look and feel's icons. */
public enum IconHandler {
	Warning("OptionPane.warningIcon");

	private final String lookAndFeelKey;

	IconHandler(String lookAndFeelKey) {
		this.lookAndFeelKey = lookAndFeelKey;
	}

	public ImageIcon newSize(int width, int height) {
		Icon icon = UIManager.getIcon(lookAndFeelKey);
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(null, image.getGraphics(), 0, 0);
		return new ImageIcon(image.getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}
}
