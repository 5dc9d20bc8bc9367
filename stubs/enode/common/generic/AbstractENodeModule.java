// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import enode.common.error.ENodeErrorMessage;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventHandler;
import enode.common.events.ENodeModuleEventListener;
import enode.common.interfac.ENodeModuleInformation;
import enode.common.interfac.ENodeModuleMenus;
import enode.common.interfac.IENodeDesignerPlatformInformation;
import enode.common.interfac.IENodeModule;
import enode.common.interfac.IENodeModuleConfigurer;
import enode.common.interfac.IENodeModuleGlobalSettings;
import enode.common.interfac.IENodeModuleRestrictions;
import enode.common.treenode.ENodeTreeNode;
import enode.common.treenode.ENodeTreeNodeType;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A light module that a module keeps for one of its items (such as a tab), so that the item has a
 * node in the host's tree and can offer data points. It shares its owner's information and saves
 * nothing of its own: its owner saves it.
 */
public abstract class AbstractENodeModule implements IENodeModule {

	protected final IENodeModule ownerModule;
	private final ENodeTreeNode treeNode;
	private final ENodeModuleEventHandler eventHandler = new ENodeModuleEventHandler();

	public AbstractENodeModule(IENodeModule ownerModule) {
		this.ownerModule = ownerModule;
		this.treeNode = new ENodeTreeNode("", null, this, ENodeTreeNodeType.TREENODE_MODULE_ITEM);
	}

	@Override
	public ENodeTreeNode getTreeNode() {
		return treeNode;
	}

	@Override
	public ENodeModuleInformation getENodeModuleInformation() {
		return ownerModule.getENodeModuleInformation();
	}

	@Override
	public ENodeModuleMenus getMenus() {
		return null;
	}

	@Override
	public void initialise() {
	}

	@Override
	public JPanel getPanel() {
		return null;
	}

	@Override
	public void addENodeModuleEventListener(ENodeModuleEventListener listener) {
		eventHandler.addENodeModuleEventListener(listener);
	}

	@Override
	public void removeENodeModuleEventListener(ENodeModuleEventListener listener) {
		eventHandler.removeENodeModuleEventListener(listener);
	}

	@Override
	public void loadFromXMLElement(Element element, IENodeModuleConfigurer eNodeModuleConfigurer) {
	}

	@Override
	public Element saveToXMLElement(Document document, IENodeModuleConfigurer eNodeModuleConfigurer) {
		return null;
	}

	@Override
	public void setModuleRestrictions(IENodeModuleRestrictions userRestrictions) {
	}

	@Override
	public IENodeModuleRestrictions getDefaultModuleRestrictions() {
		return null;
	}

	@Override
	public JPanel getNewRestrictionsPanel(IENodeModuleRestrictions restrictions, boolean isLoggedInUser) {
		return null;
	}

	@Override
	public void informDataPointChange(boolean accepted, ENodeModuleEvent event) {
	}

	@Override
	public IENodeModuleGlobalSettings getDefaultModuleGlobalSettings() {
		return null;
	}

	@Override
	public void setModuleGlobalSettings(IENodeModuleGlobalSettings settings) {
	}

	@Override
	public void informENodeDesignerSettingsChanged(IENodeDesignerPlatformInformation edpSettings, boolean firstTime, boolean isLoading) {
	}

	@Override
	public boolean shouldRejectMultipleMappingsOfSingleDataPoint() {
		return ownerModule.shouldRejectMultipleMappingsOfSingleDataPoint();
	}

	@Override
	public ArrayList<ENodeErrorMessage> generateConfigurationFiles(File configurationDirectory, IENodeDesignerPlatformInformation edpSettings) {
		return null;
	}
}
