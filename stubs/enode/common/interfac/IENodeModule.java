// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.error.ENodeErrorMessage;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventListener;
import enode.common.treenode.ENodeTreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** What the host asks of a module that it loads. */
public interface IENodeModule {
	ENodeModuleMenus getMenus();

	ENodeTreeNode getTreeNode();

	void initialise();

	ENodeModuleInformation getENodeModuleInformation();

	/** The module's panel, or null when it has none to show. */
	JPanel getPanel();

	void addENodeModuleEventListener(ENodeModuleEventListener listener);

	void removeENodeModuleEventListener(ENodeModuleEventListener listener);

	/** The points that the module offers to other modules. */
	Collection<AENodeDataPoint> getDataPoints();

	void loadFromXMLElement(Element element, IENodeModuleConfigurer eNodeModuleConfigurer);

	Element saveToXMLElement(Document document, IENodeModuleConfigurer eNodeModuleConfigurer);

	void setModuleRestrictions(IENodeModuleRestrictions userRestrictions);

	IENodeModuleRestrictions getDefaultModuleRestrictions();

	JPanel getNewRestrictionsPanel(IENodeModuleRestrictions restrictions, boolean isLoggedInUser);

	/** The host's answer to a module's data point or mapping request. */
	void informDataPointChange(boolean accepted, ENodeModuleEvent event);

	IENodeModuleGlobalSettings getDefaultModuleGlobalSettings();

	void setModuleGlobalSettings(IENodeModuleGlobalSettings settings);

	void informENodeDesignerSettingsChanged(IENodeDesignerPlatformInformation edpSettings, boolean firstTime, boolean isLoading);

	boolean shouldRejectMultipleMappingsOfSingleDataPoint();

	/** Writes the module's files for the device; null on success, else the problems found. */
	ArrayList<ENodeErrorMessage> generateConfigurationFiles(File configurationDirectory, IENodeDesignerPlatformInformation edpSettings);

	void saveModuleSetting() throws Throwable;

	void updateIPInfomation();
}
