// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import enode.common.events.ENodeModuleEventHandler;
import enode.common.interfac.ENodeModuleClientServerType;
import enode.common.interfac.IENodeModule;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import javax.swing.JOptionPane;

/** The host's questions to the user and its lookup of each module's texts. */
public class ENodeLocaliser {

	/**
	 * Asks whether the new module is to be a client or a server; null when the user cancels. This
	 * stand-in does not use the module's event handler.
	 */
	public static ENodeModuleClientServerType askNewApplicationClientOrServer(IENodeModule module,
			ENodeModuleEventHandler eventHandler, Component parent) {
		String name = module.getENodeModuleInformation().getMenuName();
		String[] options = { name + ENodeModuleClientServerType.CLIENT.getTreeSuffix(),
				name + ENodeModuleClientServerType.SERVER.getTreeSuffix(), "Cancel" };
		int answer = JOptionPane.showOptionDialog(parent != null ? parent : ENodeHelper.getActiveFrame(),
				"Is the new " + name + " a client or a server?", "New " + name, JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		return answer == 0 ? ENodeModuleClientServerType.CLIENT : answer == 1 ? ENodeModuleClientServerType.SERVER : null;
	}

	/**
	 * Gives a supplier that, the first time it is asked, asks the user whether a change that removes
	 * a point's mapping may go ahead, and afterwards gives the same answer.
	 */
	public static Supplier<Boolean> askChangingPointRemovesMappingSupplier() {
		return new Supplier<Boolean>() {
			private Boolean answer;

			@Override
			public Boolean get() {
				if (answer == null) {
					answer = JOptionPane.showConfirmDialog(ENodeHelper.getActiveFrame(),
							"This change removes the mapping of a mapped point. Go ahead?", "Mapped point",
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
				}
				return answer;
			}
		};
	}

	/** Finds the resource bundle of the given base name in the package of the subclass. */
	public static class ENodeBundleLocator {

		private final String baseName;

		protected ENodeBundleLocator(String baseName) {
			this.baseName = baseName;
		}

		public ResourceBundle getBundle() {
			return ResourceBundle.getBundle(getClass().getPackage().getName() + "." + baseName, java.util.Locale.getDefault(),
					getClass().getClassLoader());
		}
	}
}
