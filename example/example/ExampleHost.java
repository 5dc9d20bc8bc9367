// The example host: a stand-in for the device-designer program that loads the Modbus module.
// It does the host's part only: a device tree with one serial and one Ethernet port, the
// designer's settings, the host's answers to the module's events, and saving, opening,
// generating and exporting a project.
package example;

import enode.common.comport.ENodeEthernet;
import enode.common.comport.ENodeSerial;
import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.datapoint.ENodeDataPointExchangeType;
import enode.common.datapoint.ENodeDataPointReference;
import enode.common.datapoint.IENodeDataPointIdentifier;
import enode.common.error.ENodeErrorMessage;
import enode.common.events.ENodeModuleDataPointAddEvent;
import enode.common.events.ENodeModuleDataPointAddMappingEvent;
import enode.common.events.ENodeModuleDataPointRemoveEvent;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventType;
import enode.common.generic.AbstractENodeModule;
import enode.common.generic.XMLHelper;
import enode.common.icons.IconHandler;
import enode.common.interfac.ENodeDeviceSettings;
import enode.common.interfac.ENodeInformationADHApplication;
import enode.common.interfac.ENodeModuleClientServerType;
import enode.common.interfac.ENodeModuleInformation;
import enode.common.interfac.IENodeDesignerPlatformInformation;
import enode.common.interfac.IENodeModule;
import enode.common.interfac.IENodeModuleConfigurer;
import enode.common.interfac.IENodeModuleGlobalSettings;
import enode.common.treenode.ENodeTreeNode;
import enode.common.treenode.ENodeTreeNodeType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import modbus.ENodeModuleModbus;
import velviTia.ENodeModule;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExampleHost implements IENodeDesignerPlatformInformation {

	/**
	 * The tree's root; the constructor listens on it for TREE_UPDATE events and hangs the device
	 * node under it, with COM1 and ETH1 under the device.
	 */
	public final ENodeTreeNode root = new ENodeTreeNode("Project", null, null, ENodeTreeNodeType.TREENODE_ROOT);
	public final Device device = new Device();
	public final ENodeSerial serial = new ENodeSerial();
	public final ENodeEthernet ethernet = new ENodeEthernet();
	/**
	 * Each port node carries its port object, and showSelectedPanel compares that object by
	 * identity with serial to pick the port label.
	 */
	public final ENodeTreeNode com1 = new ENodeTreeNode("COM1", null, serial, ENodeTreeNodeType.TREENODE_COMMUNICATION_PORT);
	public final ENodeTreeNode eth1 = new ENodeTreeNode("ETH1", null, ethernet, ENodeTreeNodeType.TREENODE_COMMUNICATION_PORT);
	/**
	 * One settings object is handed to every module by getENodeDeviceSettings, and its device ID
	 * goes into every point identifier the host assigns.
	 */
	public final ENodeDeviceSettings deviceSettings = new ENodeDeviceSettings(1, 5000);
	/**
	 * Filled by attachModule, one entry per attached module, and cleared by openProject, so
	 * application IDs start again at 1 after an open.
	 */
	private final Map<IENodeModule, ENodeInformationADHApplication> applications = new HashMap<>();
	/**
	 * One settings object per module class, created from the first module's defaults and then
	 * shared by every module of that class; saveProject writes each entry.
	 */
	private final Map<Class<?>, IENodeModuleGlobalSettings> globalSettings = new HashMap<>();
	/**
	 * Next mapping object number to hand out; DATA_POINT_ADD increments it for each new point, and
	 * loading raises it above every loaded number so numbers are not reused.
	 */
	private int nextMappingObjectNumber = 1;

	public final JFrame frame = new JFrame("Example host: Modbus module");
	private final DefaultTreeModel treeModel = new DefaultTreeModel(root);
	public final JTree tree = new JTree(treeModel);
	private final JPanel panelHolder = new JPanel(new BorderLayout());
	/**
	 * True while refreshTree reloads the model, so the selection events that the reload and
	 * restore fire do not rebuild the panel each time.
	 */
	private boolean refreshingTree;

	/** The device is a module of the host's own, holding the device's tree node. */
	public static class Device extends AbstractENodeModule {
		/**
		 * The node names this module as its owner, so getENodeModule on the device node returns
		 * the device, which addReferences then skips.
		 */
		private final ENodeTreeNode treeNode = new ENodeTreeNode("Device", null, this, ENodeTreeNodeType.TREENODE_DEVICE);

		Device() {
			super(null);
		}

		@Override
		public ENodeTreeNode getTreeNode() {
			return treeNode;
		}

		@Override
		public Collection<AENodeDataPoint> getDataPoints() {
			return Collections.emptyList();
		}

		@Override
		public void saveModuleSetting() {
		}

		@Override
		public void updateIPInfomation() {
		}
	}

	/** The identifier that the host gives an accepted point. */
	record PointIdentifier(int deviceID, int objectClass, int mappingObjectNumber) implements IENodeDataPointIdentifier {
		@Override
		public int getDeviceID() {
			return deviceID;
		}

		@Override
		public int getObjectClass() {
			return objectClass;
		}

		@Override
		public int getMappingObjectNumber() {
			return mappingObjectNumber;
		}
	}

	public static void main(String[] args) {
		// Swing components must be created and shown on the event thread.
		SwingUtilities.invokeLater(() -> new ExampleHost().frame.setVisible(true));
	}

	public ExampleHost() {
		serial.setPortBinaryValue(1);
		ethernet.setIpAddress("127.0.0.1");
		deviceSettings.setAdhEthernetChannel(ethernet);
		// Only the device and port nodes exist at first; modules are added under a port later by
		// addModule or openProject.
		root.add(device.getTreeNode());
		device.getTreeNode().add(com1);
		device.getTreeNode().add(eth1);
		root.addENodeModuleEventListener(event -> {
			if (event.getEventType() == ENodeModuleEventType.TREE_UPDATE) {
				refreshTree();
			}
		});

		// Any node that has user messages shows this icon instead of its own.
		ImageIcon warning = IconHandler.Warning.newSize(16, 16);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree jTree, Object value, boolean selected, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				// The super call sets colours, selection and a default icon; text and icon are
				// then overwritten from the node.
				super.getTreeCellRendererComponent(jTree, value, selected, expanded, leaf, row, hasFocus);
				ENodeTreeNode node = (ENodeTreeNode) value;
				List<String> messages = node.getENodeUserMessageHandler().getMessages();
				setText(node.getText());
				// Choice order: the warning if there are messages, else the node's own icon, else
				// the default icon set by the super call.
				setIcon(!messages.isEmpty() ? warning : node.getIcon() != null ? new ImageIcon(node.getIcon()) : getIcon());
				// A null tip shows none; several messages become one HTML tip with a line per
				// message.
				setToolTipText(messages.isEmpty() ? null : "<html>" + String.join("<br>", messages) + "</html>");
				return this;
			}
		});
		// A JTree shows renderer tool tips only once it is registered with the tool tip manager.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.addTreeSelectionListener(e -> showSelectedPanel());
		refreshTree();

		JMenu project = new JMenu("Project");
		// With nothing selected, addModule gets null and only shows the select-a-port message.
		addMenuItem(project, "Add Modbus module under the selected port", () -> addModule(getSelectedNode()));
		addMenuItem(project, "Move the selected module to another port", this::moveSelectedModule);
		addMenuItem(project, "Save project...", () -> {
			File file = chooseFile(false, true);
			if (file != null) {
				saveProject(file);
			}
		});
		addMenuItem(project, "Open project...", () -> {
			File file = chooseFile(false, false);
			if (file != null) {
				openProject(file);
			}
		});
		addMenuItem(project, "Generate configuration...", () -> {
			File folder = chooseFile(true, true);
			if (folder != null) {
				List<String> messages = generate(folder);
				// An empty list from generate means every module generated without errors.
				JOptionPane.showMessageDialog(frame, messages.isEmpty() ? "Configuration generated in " + folder : String.join("\n", messages));
			}
		});
		addMenuItem(project, "Export points...", () -> {
			File file = chooseFile(false, true);
			if (file != null) {
				exportPoints(file);
			}
		});
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(project);
		frame.setJMenuBar(menuBar);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), panelHolder);
		splitPane.setDividerLocation(260);
		frame.add(splitPane);
		frame.setSize(1400, 800);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Runs the action on the event thread; any RuntimeException, including the
	 * IllegalStateException that save, open and export wrap failures in, becomes an error dialog.
	 */
	private void addMenuItem(JMenu menu, String text, Runnable action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> {
			try {
				action.run();
			} catch (RuntimeException ex) {
				JOptionPane.showMessageDialog(frame, String.valueOf(ex), "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
		menu.add(item);
	}

	private File chooseFile(boolean folder, boolean save) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(folder ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		int answer = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
		// Cancelling or closing the chooser gives null, and every caller then does nothing.
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	private ENodeTreeNode getSelectedNode() {
		TreePath path = tree.getSelectionPath();
		return path == null ? null : (ENodeTreeNode) path.getLastPathComponent();
	}

	/** Shows the panel of the selected node's module (or of the module that owns it), or a port's settings. */
	private void showSelectedPanel() {
		// Skipped during refreshTree, which keeps the old panel until the reload ends.
		if (refreshingTree) {
			return;
		}
		panelHolder.removeAll();
		// Walks from the selection up to the root, so a node inside a module shows that module's
		// panel; the first module with a panel, or the serial port node, ends the walk. When
		// nothing matches, the holder stays empty.
		for (ENodeTreeNode node = getSelectedNode(); node != null; node = node.getParent()) {
			if (node.getENodeModule() != null && node.getENodeModule().getPanel() != null) {
				panelHolder.add(node.getENodeModule().getPanel());
				break;
			}
			if (node.getENodeCommunicationPort() == serial) {
				panelHolder.add(new JLabel(node.getText() + ": " + serial.getDataBits() + " data bits, of " + serial.getAvailableDataBits()));
				break;
			}
		}
		// Swing needs revalidate and repaint after children are removed and added, or the old
		// panel stays on screen.
		panelHolder.revalidate();
		panelHolder.repaint();
	}

	/** Redraws the tree with every node expanded and the selection kept. */
	public void refreshTree() {
		// Reloading the model collapses the tree and drops the selection, so the path is saved
		// first and restored after the rows are expanded.
		TreePath selected = tree.getSelectionPath();
		refreshingTree = true;
		treeModel.reload();
		// getRowCount is read again on each pass, so it grows as rows open and nested nodes are
		// expanded too.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		tree.setSelectionPath(selected);
		refreshingTree = false;
	}

	public IENodeModuleGlobalSettings getGlobalSettings(IENodeModule module) {
		// Keyed by the module's class; a module of a class already present gets the existing
		// settings and its own defaults are not used.
		return globalSettings.computeIfAbsent(module.getClass(), type -> module.getDefaultModuleGlobalSettings());
	}

	/** Puts a new module under the port (as the host does when loading it) and joins it to the host. */
	private void attachModule(ENodeModule module, ENodeTreeNode port) {
		ENodeModuleInformation information = module.getENodeModuleInformation();
		// IDs follow attach order: the first module gets 1 and 0x2201, the second gets 2 and
		// 0x2202.
		int applicationID = applications.size() + 1;
		applications.put(module, new ENodeInformationADHApplication(information.getMenuName() + applicationID,
				information.getMenuName() + " application " + applicationID, 0x2200 + applicationID, information.getCommandPort(), 5,
				applicationID, 0));
		// The base name is the module's menu name; mapPoint later matches server modules by base
		// name.
		module.getTreeNode().setBaseName(information.getMenuName());
		port.add(module.getTreeNode());
		// The listener is registered before the module is told of the host settings, so every
		// event it raises from then on reaches moduleEvent.
		module.addENodeModuleEventListener(this::moduleEvent);
		module.informENodeDesignerSettingsChanged(this, true, false);
		module.setModuleGlobalSettings(getGlobalSettings(module));
	}

	/** Adds a Modbus module under the port; it asks whether it is a client or a server. */
	public ENodeModule addModule(ENodeTreeNode port) {
		// The module is created first only so that its own information can judge the port; when
		// the port is refused it is dropped without being attached.
		ENodeModule module = new ENodeModule();
		if (port == null || !module.getENodeModuleInformation().isValidPortParent(port.getENodeCommunicationPort())) {
			JOptionPane.showMessageDialog(frame, "Select a port of the device first.");
			return null;
		}
		attachModule(module, port);
		// Initialised only after it sits under the port and is joined to the host.
		module.initialise();
		refreshTree();
		// Selecting the new node fires showSelectedPanel, so the module's panel appears.
		tree.setSelectionPath(new TreePath(module.getTreeNode().getPath()));
		return module;
	}

	private void moveSelectedModule() {
		ENodeTreeNode node = getSelectedNode();
		// Acts only on module nodes; a dialog that is closed without a choice returns null and
		// nothing moves.
		if (node != null && node.isModule()) {
			Object port = JOptionPane.showInputDialog(frame, "Move to port:", "Move module", JOptionPane.QUESTION_MESSAGE, null,
					new Object[] { com1.getText(), eth1.getText() }, null);
			if (port != null) {
				// Any answer other than COM1's text means ETH1.
				moveModule(node.getENodeModule(), port.equals(com1.getText()) ? com1 : eth1);
			}
		}
	}

	public void moveModule(IENodeModule module, ENodeTreeNode port) {
		port.add(module.getTreeNode());
		// The node is asked to rename itself after it has been hung under the new port.
		module.getTreeNode().triggerAutoName();
		refreshTree();
	}

	/** The module nodes of the device, in tree order. */
	public List<IENodeModule> getModules() {
		List<IENodeModule> modules = new ArrayList<>();
		// Preorder from the device node, so modules under COM1 come before those under ETH1, since
		// COM1 was added first.
		for (Enumeration<?> nodes = device.getTreeNode().preorderEnumeration(); nodes.hasMoreElements();) {
			ENodeTreeNode node = (ENodeTreeNode) nodes.nextElement();
			if (node.isModule()) {
				modules.add(node.getENodeModule());
			}
		}
		return modules;
	}

	@Override
	public ENodeInformationADHApplication getENodeInformationADHApplication(IENodeModule module) {
		// Null for a module that was never attached through attachModule.
		return applications.get(module);
	}

	@Override
	public ENodeDeviceSettings getENodeDeviceSettings(IENodeModule module) {
		return deviceSettings;
	}

	/** The host's answers to a module's requests. */
	private void moduleEvent(ENodeModuleEvent event) {
		// Only modules register this listener, so the source is always a module.
		IENodeModule module = (IENodeModule) event.getSource();
		switch (event.getEventType()) {
		case TREE_UPDATE:
			refreshTree();
			break;
		case DATA_POINT_ADD:
			for (AENodeDataPoint point : ((ENodeModuleDataPointAddEvent) event).getPointList()) {
				// Only real points without an ID get one; points that carry a loaded ID keep it.
				// Example: with device ID 1 and the counter at 7, a point whose data type is the
				// third constant gets (1, 3, 7) and the counter becomes 8.
				if (point.isRealPoint() && point.asRealPoint().getID() == null) {
					point.asRealPoint().setID(new PointIdentifier(deviceSettings.getDeviceID(), point.getDataType().ordinal() + 1,
							nextMappingObjectNumber++));
				}
			}
			module.informDataPointChange(true, event);
			break;
		case DATA_POINT_REMOVE:
			removePoints(module, event);
			break;
		case ADD_DATA_POINT_MAPPING_REQUEST:
			ENodeModuleDataPointAddMappingEvent mappingEvent = (ENodeModuleDataPointAddMappingEvent) event;
			// An acceptance test means the module asks for references to other modules' points;
			// without one, its own point is to be mapped into a server.
			if (mappingEvent.getAcceptance() != null) {
				addReferences(module, mappingEvent);
			} else {
				mapPoint(mappingEvent.getDataPoint());
			}
			break;
		default:
			break;
		}
	}

	/** A point that other modules' references are mapped to is not removed. */
	private void removePoints(IENodeModule module, ENodeModuleEvent event) {
		List<AENodeDataPoint> points = ((ENodeModuleDataPointRemoveEvent) event).getPointList();
		// All or nothing: if any point in the list is mapped, the whole removal is refused with
		// false before any reference loses its mapping.
		for (AENodeDataPoint point : points) {
			if (point.isMapped()) {
				JOptionPane.showMessageDialog(frame, "Not removed: " + point + " is mapped to " + point.getMappedList(), "Remove points",
						JOptionPane.WARNING_MESSAGE);
				module.informDataPointChange(false, event);
				return;
			}
		}
		for (AENodeDataPoint point : points) {
			if (point.isReference()) {
				// Unmaps each removed reference from its real point, so that point no longer
				// counts it in its mapped list.
				point.asReference().removeMapping();
			}
		}
		module.informDataPointChange(true, event);
	}

	/** Offers the acceptable points of the device's other modules and hands the chosen ones back as references. */
	private void addReferences(IENodeModule module, ENodeModuleDataPointAddMappingEvent event) {
		List<ENodeDataPoint> acceptable = new ArrayList<>();
		for (Enumeration<?> nodes = device.getTreeNode().preorderEnumeration(); nodes.hasMoreElements();) {
			IENodeModule other = ((ENodeTreeNode) nodes.nextElement()).getENodeModule();
			// Skips nodes without a module, the asking module itself and the device.
			if (other != null && other != module && other != device) {
				for (AENodeDataPoint point : other.getDataPoints()) {
					// A point that this module already references is left out, so the same
					// reference cannot be added twice.
					if (point.isRealPoint() && event.getAcceptance().apply(point.asRealPoint()) && !isReferencedBy(point, module)) {
						acceptable.add(point.asRealPoint());
					}
				}
			}
		}
		JList<ENodeDataPoint> chooser = new JList<>(acceptable.toArray(new ENodeDataPoint[0]));
		// Cancel, closing the dialog, or OK with no selection all give an empty list.
		int answer = JOptionPane.showConfirmDialog(frame, new JScrollPane(chooser), "Add references", JOptionPane.OK_CANCEL_OPTION);
		ArrayList<ENodeDataPointReference> references = new ArrayList<>();
		if (answer == JOptionPane.OK_OPTION) {
			for (ENodeDataPoint point : chooser.getSelectedValuesList()) {
				references.add(new ENodeDataPointReference(module, point));
			}
		}
		event.setNewReferences(references);
		// False tells the module that nothing was added.
		module.informDataPointChange(!references.isEmpty(), event);
	}

	private static boolean isReferencedBy(AENodeDataPoint point, IENodeModule module) {
		// Owners are compared by identity.
		return point.getMappedList().stream().anyMatch(reference -> reference.getOwnerModule() == module);
	}

	/** Maps the point into the device's Modbus server, as a reference in the server's panel. */
	private void mapPoint(AENodeDataPoint point) {
		// The server is found by base name: the point owner's menu name plus the server tree
		// suffix; the first module in tree order with that base name wins.
		String serverName = point.getOwnerModule().getENodeModuleInformation().getMenuName() + ENodeModuleClientServerType.SERVER.getTreeSuffix();
		for (IENodeModule server : getModules()) {
			if (server.getTreeNode().getBaseName().equals(serverName)) {
				// A second mapping of the same point into the same server is refused.
				if (isReferencedBy(point, server)) {
					JOptionPane.showMessageDialog(frame, point + " is mapped to " + server.getTreeNode().getText() + " already.");
					return;
				}
				ENodeModuleDataPointAddMappingEvent event = new ENodeModuleDataPointAddMappingEvent(server, point);
				// The single reference goes into a mutable ArrayList rather than the immutable
				// list from List.of.
				event.setNewReferences(new ArrayList<>(List.of(new ENodeDataPointReference(server, point.asRealPoint()))));
				// The new row goes to the server's panel, which its module's panel holds.
				event.setAdditionalObjects(server.getPanel().getComponent(0));
				server.informDataPointChange(true, event);
				return;
			}
		}
		// Reached only when no module has the server's base name.
		JOptionPane.showMessageDialog(frame, "The device has no " + serverName + ".");
	}

	/** Writes the modules' files into the folder; the messages that come back, each with its module. */
	public List<String> generate(File folder) {
		// The folder is stored in the device settings before any module generates.
		deviceSettings.setConfigurationDirectory(folder);
		List<String> messages = new ArrayList<>();
		for (IENodeModule module : getModules()) {
			List<ENodeErrorMessage> errors = module.generateConfigurationFiles(folder, this);
			// A null list counts as no errors.
			if (errors != null) {
				// Each message is prefixed with its module's tree text, as in "name: message".
				errors.forEach(error -> messages.add(module.getTreeNode().getText() + ": " + error.getMessage()));
			}
		}
		return messages;
	}

	/** Writes every module's points as CSV, one line a point. */
	public void exportPoints(File file) {
		ArrayList<ArrayList<String>> points = new ArrayList<>();
		// Every module must be an ENodeModuleModbus; any other kind makes the cast fail, which the
		// menu shows as an error.
		for (IENodeModule module : getModules()) {
			((ENodeModuleModbus) module).getAllPoints(points);
		}
		// Creating the writer empties an existing file; an open failure surfaces as an
		// IOException.
		try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
			for (ArrayList<String> row : points) {
				List<String> cells = new ArrayList<>();
				// Each cell is quoted and its inner quotes doubled: a"b becomes "a""b"; a null
				// cell is written as null.
				row.forEach(cell -> cells.add("\"" + String.valueOf(cell).replace("\"", "\"\"") + "\""));
				out.println(String.join(",", cells));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Saves the global settings and, per port, each module, into one XML file. */
	public void saveProject(File file) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// GlobalSettings elements come before Module elements, so openProject loads the shared
			// settings before it attaches the modules that use them.
			Element project = (Element) document.appendChild(document.createElement("Project"));
			for (Map.Entry<Class<?>, IENodeModuleGlobalSettings> settings : globalSettings.entrySet()) {
				Element element = (Element) project.appendChild(document.createElement("GlobalSettings"));
				// The class name lets openProject recreate the module through its public
				// no-argument constructor.
				element.setAttribute("class", settings.getKey().getName());
				element.appendChild(settings.getValue().saveToXMLElement(document));
			}
			// One configurer serves every module, so a reference in one module and the real point
			// in another share a key.
			ProjectConfigurer configurer = new ProjectConfigurer();
			for (IENodeModule module : getModules()) {
				Element element = (Element) project.appendChild(document.createElement("Module"));
				element.setAttribute("class", module.getClass().getName());
				// The port is saved by its node text, COM1 or ETH1.
				element.setAttribute("port", module.getTreeNode().getParent().getText());
				element.appendChild(module.saveToXMLElement(document, configurer));
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Replaces the device's modules by those saved in the file. */
	public void openProject(File file) {
		try {
			// The file is parsed before any module is removed, so a file that cannot be parsed
			// leaves the project as it was.
			Element project = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			for (IENodeModule module : getModules()) {
				// Every module leaves the tree, and the application table is emptied so IDs
				// restart at 1.
				module.getTreeNode().removeFromParent();
			}
			applications.clear();
			ProjectConfigurer configurer = new ProjectConfigurer();
			for (Element element : XMLHelper.getElementChildren(project)) {
				// A module is created even for GlobalSettings, since getGlobalSettings needs an
				// instance for its class key and defaults.
				IENodeModule module = (IENodeModule) Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
				if (element.getTagName().equals("GlobalSettings")) {
					// Only the first child element holds the saved settings.
					getGlobalSettings(module).loadFromXMLElement(XMLHelper.getElementChildren(element).get(0));
				} else {
					// A Module element must name an ENodeModule; any port text other than COM1
					// puts it under ETH1.
					attachModule((ENodeModule) module, element.getAttribute("port").equals(com1.getText()) ? com1 : eth1);
					// Loaded after attaching and initialised last, in the same order addModule
					// uses.
					module.loadFromXMLElement(XMLHelper.getElementChildren(element).get(0), configurer);
					module.initialise();
				}
			}
			refreshTree();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Saves points as attributes and loads them back; a reference keeps the key of its real point,
	 * and a point met first through a reference is filled in when its own element is loaded.
	 */
	private class ProjectConfigurer implements IENodeModuleConfigurer {
		/**
		 * Keyed by identity, so two distinct points that compare equal still get their own keys;
		 * keys run "1", "2", ... in order of first use.
		 */
		private final Map<AENodeDataPoint, String> keys = new IdentityHashMap<>();
		/**
		 * Holds each point by key, whether first met as a real point or through a reference.
		 */
		private final Map<String, ENodeDataPoint> points = new HashMap<>();

		private String key(AENodeDataPoint point) {
			// A point asked for again keeps its key, so a reference saved before its real point
			// fixes the key that point is saved with later.
			return keys.computeIfAbsent(point, p -> String.valueOf(keys.size() + 1));
		}

		private ENodeDataPoint point(String key) {
			// The first mention of a key creates an empty point, which a reference can hold until
			// the key's own element fills it. Example: reference="3" met first creates point 3;
			// the later key="3" element fills that same object.
			return points.computeIfAbsent(key, k -> new ENodeDataPoint(null, null, null, null, null, 0));
		}

		@Override
		public void saveDataPoint(AENodeDataPoint dataPoint, Document document, Element element) {
			if (dataPoint.isReference()) {
				// A reference stores only its real point's key.
				element.setAttribute("reference", key(dataPoint.asReference().getReference()));
				return;
			}
			ENodeDataPoint point = dataPoint.asRealPoint();
			element.setAttribute("key", key(point));
			element.setAttribute("tagName", point.getTagName());
			element.setAttribute("description", String.valueOf(point.getDescription()));
			element.setAttribute("exchangeType", point.getExchangeType().name());
			element.setAttribute("dataType", point.getDataType().name());
			element.setAttribute("range", String.valueOf(point.getRange()));
			element.setAttribute("functiontype", String.valueOf(point.getFunctiontype()));
			// The ID attributes are written only when the point has an identifier.
			if (point.getID() != null) {
				element.setAttribute("objectClass", String.valueOf(point.getID().getObjectClass()));
				element.setAttribute("mappingObjectNumber", String.valueOf(point.getID().getMappingObjectNumber()));
			}
		}

		@Override
		public AENodeDataPoint loadDataPointSkeleton(Element element, IENodeModule ownerModule) {
			if (element.hasAttribute("reference")) {
				// The reference gets the shared point object for the key, whether or not that
				// point has been filled yet.
				return new ENodeDataPointReference(ownerModule, point(element.getAttribute("reference")));
			}
			ENodeDataPoint point = point(element.getAttribute("key"));
			point.setOwnerModule(ownerModule);
			point.setTagName(element.getAttribute("tagName"));
			point.setDescription(element.getAttribute("description"));
			point.setExchangeType(ENodeDataPointExchangeType.valueOf(element.getAttribute("exchangeType")));
			point.changeDataType(ENodeDataPointDataType.valueOf(element.getAttribute("dataType")));
			// Bad number text throws NumberFormatException, and a bad enum name
			// IllegalArgumentException; openProject wraps both.
			point.setRange(Integer.valueOf(element.getAttribute("range")));
			point.setFunctiontype(Integer.parseInt(element.getAttribute("functiontype")));
			if (element.hasAttribute("mappingObjectNumber")) {
				int number = Integer.parseInt(element.getAttribute("mappingObjectNumber"));
				// The device ID comes from the current settings, not from the file.
				point.setID(new PointIdentifier(deviceSettings.getDeviceID(), Integer.parseInt(element.getAttribute("objectClass")), number));
				// Keeps the counter past every loaded number: loading 12 with the counter at 1
				// leaves it at 13.
				nextMappingObjectNumber = Math.max(nextMappingObjectNumber, number + 1);
			}
			return point;
		}
	}
}
