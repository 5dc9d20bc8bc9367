package modbus;

import enode.common.comport.ENodeEthernet;
import enode.common.comport.ENodeSerial;
import enode.common.comport.ENodeSerialCommunicationSettings;
import enode.common.comport.IENodeCommunicationPort;
import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeByteOrder;
import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointExchangeType;
import enode.common.datapoint.IENodeDataPointIdentifier;
import enode.common.error.ENodeCheckedException;
import enode.common.error.ENodeErrorMessage;
import enode.common.error.ENodeErrorMessageType;
import enode.common.error.ENodeRuntimeException;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventHandler;
import enode.common.events.ENodeModuleEventListener;
import enode.common.events.ENodeModuleEventType;
import enode.common.generic.ENode;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeLocaliser;
import enode.common.generic.LowestByteFirstOutputStream;
import enode.common.generic.ModuleBitEnum;
import enode.common.generic.ModulePortEnum;
import enode.common.generic.XMLHelper;
import enode.common.interfac.ENodeDeviceProcessorType;
import enode.common.interfac.ENodeDeviceSettings;
import enode.common.interfac.ENodeInformationADHApplication;
import enode.common.interfac.ENodeModuleClientServerType;
import enode.common.interfac.ENodeModuleInformation;
import enode.common.interfac.ENodeModuleMenus;
import enode.common.interfac.IENodeDesignerPlatformInformation;
import enode.common.interfac.IENodeModule;
import enode.common.interfac.IENodeModuleConfigurer;
import enode.common.interfac.IENodeModuleGlobalSettings;
import enode.common.interfac.IENodeModuleRestrictions;
import enode.common.treenode.ENodeTreeNode;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import modbus.client.ENodeModuleModbusClientHandler;
import modbus.resources.ABundleLocator;
import modbus.server.ENodeModuleModbusServerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The E-Node Module for the implementation of the Modbus Protocol
 */
public class ENodeModuleModbus implements IENodeModule 
{
	public static final boolean NEWER_CONFIGURATION_FILES = true;
	
private final ResourceBundle bundleModbus=ABundleLocator.getResourceBundle();
	
	private final ENodeTreeNode eNodeModuleRootTreeNode;
	private final ENodeModuleMenus eNodeModuleMenus;
	private final ENodeModuleInformation eNodeModuleInformation;
	private final ENodeModuleEventHandler eNodeModuleEventHandler;
	
	private final JPanel eNodeModulePanel;

	private ENodeModuleModbusClientHandler clientHandler;
	private ENodeModuleModbusServerHandler serverHandler;
	/**
	 * Tri-state: null means client or server has not been chosen yet. Only the handler matching
	 * the chosen mode is ever created.
	 */
	private Boolean isClient;
	private ENodeModuleModbusGlobalSettings eNodeModuleGlobalSettings;
	
	private IENodeDesignerPlatformInformation edpSettings;

	
	
	public ENodeModuleModbus()
	{
		Image moduleIcon	= Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("eNodeModuleIcon.png"));
		String moduleName	= "Modbus";
		int moduleVersion	= 270;
		boolean canRunOnDevice	= false;
		
		ArrayList<Class<? extends IENodeCommunicationPort>> validPortTypeParents = new ArrayList<>();
		validPortTypeParents.add(ENodeSerial.class);
		validPortTypeParents.add(ENodeEthernet.class);

		ArrayList<String> validDeviceProcessorTypeParents = new ArrayList<>();
		validDeviceProcessorTypeParents.addAll(ENodeDeviceProcessorType.getAllNames());
				
		boolean canActAsTimeSync = false;

		// Generate the Module Information
		eNodeModuleInformation 	= ENodeModuleInformation.newADHApplicationInformation(moduleName,moduleVersion,moduleIcon,
				validPortTypeParents,canRunOnDevice,validDeviceProcessorTypeParents,canActAsTimeSync,						
				ModulePortEnum.MODULE_PORT_COMMAND_TEMP.toBinary()); // This temporary settings will be replace by correct value once we know if Client/Server

		// Create the Root Tree Node
		eNodeModuleRootTreeNode = new ENodeTreeNode("",moduleIcon,this);
		
		// Initialise the Menus
		eNodeModuleMenus = new ENodeModuleMenus();
		
		// Create an event broadcaster
		eNodeModuleEventHandler = new ENodeModuleEventHandler();		
		
		// Create the eNodeModulePanel
		eNodeModulePanel = new JPanel(new BorderLayout());			
	}

    /**
     * If the internal client/server has been selected then read and return
     * the points that have been defined.
     * @param points 
     */
    public void getAllPoints(ArrayList<ArrayList<String>> points)
    {
        if (isClient != null)
        {
            if (isClient)
            {
                clientHandler.getAllPoints(points);
            }
            else
            {
                serverHandler.getAllPoints(points);
            }
        }
    }
	
	/**
	 * Return the client or server handler
	 * @return handler or null if not created
	 */
	private ENodeModuleModbusHandler getHandler()
	{
		if (isClient == null)
		{
			return null;
		}
		else if (isClient)
		{
			return clientHandler;
		}
		else
		{
			return serverHandler;
		}					
	}

	@Override
	public ENodeModuleMenus getMenus()
	{
			return eNodeModuleMenus;
	}

	@Override
	public ENodeTreeNode getTreeNode()
	{
			return eNodeModuleRootTreeNode;
	}

	@Override
	public void initialise()
	{
		// A module loaded from XML already has isClient set, so the client/server prompt is
		// skipped.
		boolean isNormalInitialisation = isClient == null;
				
		if (isNormalInitialisation)
		{
			ENodeModuleClientServerType clientServerType = ENodeLocaliser.askNewApplicationClientOrServer(this, eNodeModuleEventHandler, null);
					
			// If the prompt is cancelled, the module stays uninitialised. getPanel then returns
			// null, getDataPoints returns an empty list, and generation reports an error.
			if (clientServerType != null){
				initialiseModbus(clientServerType == ENodeModuleClientServerType.CLIENT);
				// Only a server may act as a time sync source.
				eNodeModuleInformation.setCanActAsTimeSync(clientServerType == ENodeModuleClientServerType.SERVER);
				if(clientServerType == ENodeModuleClientServerType.CLIENT){
					clientHandler.refreshDataBits();
				}else{
					serverHandler.refreshDataBits();
				}
			}
		}
	}

	@Override
	public ENodeModuleInformation getENodeModuleInformation()
	{
			return eNodeModuleInformation;
	}

	@Override
	public JPanel getPanel()
	{
		if (getHandler() == null)
		{
			return null;
		}
		else
		{
			return eNodeModulePanel;
		}
	}
	
	/**
	 * Initialise the Modbus module
	 * @param isClient True to initialise Modbus as a Client, or False to become a server
	 */
	private void initialiseModbus(boolean isClient)
	{
		// Save the Client/Server
		this.isClient = isClient;
		
		// Create a new client or server handler
		if (this.isClient)
		{
			// The global settings are passed as they stand and are null if setModuleGlobalSettings
			// has not been called yet.
			clientHandler = new ENodeModuleModbusClientHandler(this,eNodeModuleGlobalSettings);
		}
		else
		{
			serverHandler = new ENodeModuleModbusServerHandler(this,eNodeModuleGlobalSettings);
		}
				
		// Fill in the valid command ports for this protocol
		ENodeInformationADHApplication eNodeInformationADHApplication = edpSettings.getENodeInformationADHApplication(this);
		// Requires edpSettings to have been supplied and the tree node to have a parent. Otherwise
		// this throws NullPointerException.
		IENodeCommunicationPort portParent = getTreeNode().getParent().getENodeCommunicationPort();
		if (this.isClient)
		{
			eNodeInformationADHApplication.setCommandPort(ModulePortEnum.MODULE_PORT_COMMAND_MODBUS_C.toBinary());
			if (portParent instanceof ENodeEthernet)
			{
				// Modbus Client (Ethernet)
				eNodeModuleInformation.moduleBitOffset = ModuleBitEnum.BIT_MODBUS_CLIENT; 
			}
			else
			{
				// Modbus Master (COM Port)
				eNodeModuleInformation.moduleBitOffset = ModuleBitEnum.BIT_MODBUS_MASTER; 
			}
		}
		else
		{
			eNodeInformationADHApplication.setCommandPort(ModulePortEnum.MODULE_PORT_COMMAND_MODBUS_S.toBinary());
			if (portParent instanceof ENodeEthernet)
			{
				// Modbus Server (Ethernet)
				eNodeModuleInformation.moduleBitOffset = ModuleBitEnum.BIT_MODBUS_SERVER; 
			}
			else
			{
				// Modbus Slave (COM Port)
				eNodeModuleInformation.moduleBitOffset = ModuleBitEnum.BIT_MODBUS_SLAVE; 				
			}
		}
		
		// Add the modbus event listener
		getHandler().addENodeModuleEventListener(modbusEventListener);
		
		// Add the TreeNode event listener
		getTreeNode().addENodeModuleEventListener(treeNodeListener);	
		
		// Create the valid frames for Serial and Ethernet intefaces. Need to know the parent type
		refreshValidFrameFormats();		

		// Add the content to the panel
		JComponent panelContents = getHandler().getPanelContents();
		
		eNodeModulePanel.add(panelContents);
		
		// Update the menu names and text
		getTreeNode().setBaseName(getENodeModuleInformation().getMenuName() + ENodeModuleClientServerType.fromIsClient(isClient).getTreeSuffix());
		getTreeNode().triggerAutoName();	
		// Fire the tree was updated event
		eNodeModuleEventHandler.fireENodeModuleEvent(new ENodeModuleEvent(ENodeModuleEventType.TREE_UPDATE,this));					
	}
	
	private final ENodeModuleEventListener modbusEventListener = new ENodeModuleEventListener()
	{
		@Override
		public void ENodeModuleEventOccured(ENodeModuleEvent evt)
		{
			modbusEventOccurred(evt);
		}
	};
	
	private final ENodeModuleEventListener treeNodeListener = (ENodeModuleEvent event) ->
	{
		switch(event.getEventType())
		{
		// The parent port type decides which frame formats are valid, so they are rebuilt when the
		// node moves.
		case TREE_NODE_PARENT_CHANGED: 
			refreshValidFrameFormats();
			break;
			
		default:
			break;
		}			
	};
	
	/**
	 * Event listener for the Modbus ENode Module Handler. They will be Client or Server Specific
	 * @param event the event which occurred
	 */
	private void modbusEventOccurred(ENodeModuleEvent event)
	{
		switch(event.getEventType())
		{
		case TREE_NODE_PARENT_CHANGED: 
			refreshValidFrameFormats();
			break;
			
		default:
			// The source is re-pointed to this module so outside listeners see the module rather
			// than its handler.
			event.setSource(this);
			eNodeModuleEventHandler.fireENodeModuleEvent(event);				
			break;
		}			
	}	
	
		
	/**
	 * Tidy up any necessary frame formats, client / handler
	 */
	private void refreshValidFrameFormats()
	{
		if (getHandler() != null)
		{
			ArrayList<ENodeModuleModbusFrameFormat> validFrameFormats = getValidFrameFormats();
			getHandler().setValidFrameFormats(validFrameFormats);					
		}
	}
		
	
	/**
	 * Get the valid frame formats (in order) for the currently connected port type
	 * @return Array list of ENodeModbusFrameFormats
	 */
	private ArrayList<ENodeModuleModbusFrameFormat> getValidFrameFormats()
	{
		// Ethernet allows only TCP. Any other port allows RTU then ASCII. With no parent, only RTU
		// is offered.
		ArrayList<ENodeModuleModbusFrameFormat> validFrameFormats = new ArrayList<>();
		
		ENodeTreeNode parent = getTreeNode().getParent();
		if (parent != null)
		{
			// A module is attached. Show appropriate messages
			if (parent.getENodeCommunicationPort() instanceof ENodeEthernet)
			{
				// Only TCP Frame formats
				validFrameFormats.add(ENodeModuleModbusFrameFormat.TCP);			
			}
			else
			{
				// Only Serial frame formats
				validFrameFormats.add(ENodeModuleModbusFrameFormat.RTU);	
				validFrameFormats.add(ENodeModuleModbusFrameFormat.ASCII);	
			}			
		}
		else
		{
			// Default
			validFrameFormats.add(ENodeModuleModbusFrameFormat.RTU);							
		}
		return validFrameFormats;
	}
	
	
	@Override
	public void addENodeModuleEventListener(ENodeModuleEventListener e)
	{
		eNodeModuleEventHandler.addENodeModuleEventListener(e);
	}

	@Override
	public void removeENodeModuleEventListener(ENodeModuleEventListener e)
	{	
		eNodeModuleEventHandler.removeENodeModuleEventListener(e);
	}

	@Override
	public ArrayList<AENodeDataPoint> getDataPoints()
	{
		if (isClient == null)
		{
			return new ArrayList<>();
		}
		else
		{
			// A client produces no data points. Only a server exposes the handler's points.
			return isClient ? new ArrayList<>() : getHandler().getDataPointsProduced();
		}
	}
	
	@Override
	public void loadFromXMLElement(Element element, IENodeModuleConfigurer eNodeModuleConfigurer) 
	{
		String isClientString = element.getAttribute("isClient");
		
		// DOM returns an empty string for a missing attribute, so both the missing and the empty
		// case leave the module unconfigured.
		if (isClientString.isEmpty())
		{
			// Modbus Client/Server has not been set. No data to load
			isClient = null;
		}
		else
		{
			// Initialise the correct client/server
			isClient = Boolean.valueOf(isClientString);
			initialiseModbus(isClient);
				
			// Get the first child (should be only one) and create the correct client/server
			getHandler().loadFromXMLElement((Element) XMLHelper.getElementChildren(element).get(0), eNodeModuleConfigurer);
						
			// Update the frame formats
			refreshValidFrameFormats();			
		}
	}

	@Override
	public Element saveToXMLElement(Document document,IENodeModuleConfigurer eNodeModuleConfigurer) 
	{
		Element element = document.createElement("ModbusSave");
		
		// Save if the client or server
		element.setAttribute("isClient",isClient == null ? "" : isClient.toString());

		// Client/Server has been specified. Save it.
		if (isClient != null)
		{
			element.appendChild(getHandler().saveToXMLElement(document,document.createElement("Handler"),eNodeModuleConfigurer));
		}			
		
		// Return the saved xml
		return element;
	}

	//Restrictions not supported
	@Override
	public void setModuleRestrictions(IENodeModuleRestrictions userRestrictions) {
		// No Actions taken
		}	
	@Override
	public IENodeModuleRestrictions getDefaultModuleRestrictions() {
		return new ENodeModuleModbusUserRestrictions();
	}
	@Override
	public JPanel getNewRestrictionsPanel(IENodeModuleRestrictions UAC,
			boolean isLoggedInUser) 
	{
		return null;
	}
	
	@Override
	public void informDataPointChange(boolean accepted, ENodeModuleEvent in_event) 
	{
		// Requires client or server to have been chosen. Otherwise getHandler returns null.
		getHandler().informDataPointChange(accepted, in_event);
	}

	@Override
	public IENodeModuleGlobalSettings getDefaultModuleGlobalSettings() 
	{
		return new ENodeModuleModbusGlobalSettings();
	}

	@Override
	public void setModuleGlobalSettings(IENodeModuleGlobalSettings settings) 
	{
		eNodeModuleGlobalSettings = (ENodeModuleModbusGlobalSettings)settings;
	}
	
	@Override
	public void informENodeDesignerSettingsChanged(IENodeDesignerPlatformInformation edpSettings, boolean firstTime,boolean isLoading) 
	{
		this.edpSettings = edpSettings;
	}

	@Override
	public boolean shouldRejectMultipleMappingsOfSingleDataPoint() 
	{
		return true;
	}

	public static Function<ENodeDataPoint,Boolean> getAcceptableDataPoints()
	{
		// A point is accepted if any Modbus function matches both its data type and its exchange
		// type.
		return dp -> {
			for(ENodeModuleModbusFunction modbusFunction: ENodeModuleModbusFunction.values()){
				if(modbusFunction.getENodeDataPointDataType() == dp.getDataType()
						&& modbusFunction.getENodeDataPointExchangeType() == dp.getExchangeType()){
					return true;
				}
				else{
					continue;
				}
			}
			return false;
		};
	}
	
	public static Function<ENodeDataPoint,Boolean> getAcceptableDataPointsDataType()
	{
		// Accepts any point whose exchange type is not PROTCOL_NODE, provided
		// ENodeModuleModbusDataType has at least one value.
		return dp -> {
			for(ENodeModuleModbusDataType modbusDataType: ENodeModuleModbusDataType.values()){
				if(dp.getExchangeType() != ENodeDataPointExchangeType.PROTCOL_NODE){
					return true;
				}
				else{
					continue;
				}
			}
			return false;
		};
	}
	
	/**
	 * Get a new ComboBox for selecting the modbus function
	 * @return a combo box for modbus functions
	 */
	public static JComboBox getNewFunctionComboBox()
	{
		JComboBox jComboBox = new JComboBox();
		for(ENodeModuleModbusFunction function : ENodeModuleModbusFunction.values())
		{
			// Filtering relies on the display text, so renaming these functions changes what is
			// hidden.
			if (!(function.toString().startsWith("Write Multiple")))
			{
				jComboBox.addItem(function);					
			}
		}
		
		return jComboBox;
	}
	
	/**
	 * Get a new ComboBox for selecting the modbus read or write function
	 * @param isRead true for read, false for write
	 * @return a combo box for modbus read or write functions
	 */
	public static JComboBox getNewFunctionComboBox(boolean isRead)
	{
		JComboBox jComboBox = new JComboBox();
		for(ENodeModuleModbusFunction function : ENodeModuleModbusFunction.values())
		{				
			if (isRead == function.isRead())
			{
				// Hide the Write Multiple functions
				if (!(function.toString().startsWith("Write Multiple")))
				{
					jComboBox.addItem(function);					
				}
			}	
		}

		
		return jComboBox;
	}
	
	/**
	 * Get a new ComboBox for selecting the modbus data type
	 * @return a combo box for modbus data types
	 */
	public static JComboBox getNewModbusDataTypeComboBox()
	{
		JComboBox jComboBox = new JComboBox();
		
		for(ENodeModuleModbusDataType datatype : ENodeModuleModbusDataType.values())
		{
				jComboBox.addItem(datatype);					
		}
		
	return jComboBox;
	}
	
	/**
	 * Get a new ComboBox for selecting the byte order
	 * @return a combo box for byte orders
	 */
	public static JComboBox getByteOrderComboBox()
	{
		JComboBox jComboBox = new JComboBox();
		
		for(ENodeByteOrder value: ENodeByteOrder.values())
		{
			jComboBox.addItem(value);
		}
		
		return jComboBox;
	}
	
	public static JComboBox getExclusiveModeComboBox()
	{
		JComboBox jComboBox = new JComboBox();
		
		// These strings must match the "Disable" check in exclusiveModeValue.
		jComboBox.addItem("Disable");
		jComboBox.addItem("Enable");	
		
		return jComboBox;
	}
	
	public static JComboBox getMapOffsetComboBox()
	{
		JComboBox jComboBox = new JComboBox();
		
		// 0 to 15 fits the four bits the map offset occupies in the object flag.
		for(int i=0;i<=15;i++)
		{
			jComboBox.addItem(i);
		}
		
		return jComboBox;
	}
	
	public Integer exclusiveModeValue(String exclusiveModeString)
	{
		int exclusiveMode;
		// Any string other than exactly "Disable" yields 1. A null string throws.
		if(exclusiveModeString.equals("Disable"))
		{
			exclusiveMode = 0;
		}
		else
		{
			exclusiveMode = 1;
		}
		
		return exclusiveMode;
	}

	public Integer mapOffsetValue(String mapOffsetString)
	{
		int mapOffsetValue;
		// "Non" maps to 0. Any other non-numeric string throws NumberFormatException.
		if(mapOffsetString.equals("Non"))
		{
			mapOffsetValue = 0;
		}
		else{
			mapOffsetValue = Integer.valueOf(mapOffsetString);
		}
		
		return mapOffsetValue;
	}
	
	/**
	 * Get a new combo box for frame formats
	 * @return the combo box filled with the given frame formats
	 */
	public static JComboBox getNewFrameFormatComboBox(ArrayList<ENodeModuleModbusFrameFormat> frameFormats)
	{
		JComboBox jComboBox = new JComboBox();				
		// Fill the frame format list
		for(ENodeModuleModbusFrameFormat frameFormat : frameFormats)
		{
			jComboBox.addItem(frameFormat);		
		}		
		return jComboBox;
	}
	
	/**
	 * Set the frame format dropdown menu selection
	 * @param comboBoxModel the dropdown menu to use
	 * @param frameFormat the frame format to use
	 */
	public static void setFrameFormatSelection(ComboBoxModel comboBoxModel,ENodeModuleModbusFrameFormat frameFormat)
	{
		if (comboBoxModel != null)
		{
			// Cleared first so a null frame format leaves nothing selected rather than the
			// previous choice.
			comboBoxModel.setSelectedItem(null);
			if (frameFormat != null)
			{
				comboBoxModel.setSelectedItem(frameFormat);
			}
		}				
	}
	
	/**
	 * Get the currently selected frame format from the dropdown menu comboBoxModel
	 * @param comboBoxModel the dropdown menu to use
	 * @return the frame format if it could be found, else null
	 */
	public static ENodeModuleModbusFrameFormat getFrameFormat(ComboBoxModel comboBoxModel)
	{
		if (comboBoxModel != null)
		{
			Object selected = comboBoxModel.getSelectedItem();
			// Also returns null when nothing is selected.
			if (selected instanceof ENodeModuleModbusFrameFormat)
			{
				return (ENodeModuleModbusFrameFormat)selected;
			}			
		}
		// default return null
		return null;
	}

	/**
	 * Get the index of the current COM or ETHERNET port
	 * @return the port index (0-based)
	 */
	private int getPortIndex()
	{
		ENodeTreeNode portTreeNode = getTreeNode().getParent();
		return portTreeNode.getParent().getIndex(portTreeNode);
	}
	
	/**
	 * Get the parent of this module tree node
	 * @return The parent (COM or ETHERNET port)
	 */
	private IENodeCommunicationPort getCommunicationPortParent()
	{
		return getTreeNode().getParent().getENodeCommunicationPort();
	}
		
	@Override
	public ArrayList<ENodeErrorMessage> generateConfigurationFiles(File configurationDirectory,IENodeDesignerPlatformInformation edpSettings) 
	{
		if (isClient == null)
		{
			ArrayList<ENodeErrorMessage> errors = new ArrayList<>();
			errors.add(new ENodeErrorMessage("Modbus not initialised",null));
			return errors;				
		}
		else 
		{
			try
			{			
				// Create the BIN directory
				File binDirectory = new File(configurationDirectory,"BIN");

				// The result of mkdirs is ignored. A failure shows up as an IOException when the
				// first file is opened, which is turned into an error list below.
				binDirectory.mkdirs();	


				generateACT(edpSettings,binDirectory);
				generatePRMAndORTs(edpSettings, binDirectory);

				// The last Modbus module on the device combines the temporary PRM files
				if (this.isLastModbusOnDevice())
				{
					generateCombinedPRM(binDirectory,true);
					generateCombinedPRM(binDirectory,false);
				}
			}

			catch (IOException ex)
			{
				return new ArrayList<>(Arrays.asList(new ENodeErrorMessage(ENodeErrorMessageType.ERROR,ex)));
			}
			catch (ENodeCheckedException ex)
			{
				return ex.getErrorMessages();
			}		
		}
		// Null means success. Every failure path returns a non-empty list.
		return null;
	}

	private String getUniqueString()
	{
		String portText = ENodeHelper.generateValidFilenameString(getTreeNode().getParent().getText());
		// The custom name with its parentheses removed must be an integer. Otherwise
		// Integer.valueOf throws NumberFormatException.
		int customNameIndex = Integer.valueOf(getModbusCustomNameIndex());
		return String.format("%s_%d", portText, customNameIndex);
	}

	/**
	 * Get the Current ACT Filename
	 * @return the ACT Filename
	 */
	private String getACTFilename()
	{
		if (isClient)
		{
			return "MODBUSCACT.ACT";
		}
		else
		{
			return "MODBUSSACT.ACT";
		}
	}

	/**
	 * Generate the combined PRM filename for client or server
	 * @param isClient true to get client, false for server
	 * @return the name to use for the combined PRM
	 */
	private String getPRMCombinedFilename(boolean isClient)
	{
		if (isClient)
		{
			return "MODBUSCLIENTs.PRM";
		}
		else
		{
			return "MODBUSSERVERs.PRM";
		}
	}

	/**
	 * Get a temporary PRM filename to generate. It will be combined later if necessary
	 * @param index the index of this PRM file (0-based)
	 * @return the temporary PRM filename
	 */
	private String getPRMTemporaryFilename(int index)
	{
		if (isClient)
		{
			// Example: port text "COM1" and custom name "(2)" give
			// "ignore_MODBUSCLIENT_COM1_2_00.PRM" for index 0.
			return String.format("ignore_MODBUSCLIENT_%s_%02d.PRM", getUniqueString(), index);
		}
		else
		{
			return String.format("ignore_MODBUSSERVER_%s_%02d.PRM", getUniqueString(), index);
		}
	}

	/**
	 * Get a pattern to test temporary PRM filenames
	 * @return a pattern to test the temporary PRM filenames
	 */
	private Pattern getPRMTemporaryFilenamePattern(boolean isClient)
	{
		if (isClient)
		{
			return Pattern.compile("ignore_MODBUSCLIENT_.*\\d+\\.PRM");			
		}
		else
		{
			return Pattern.compile("ignore_MODBUSSERVER_.*\\d+\\.PRM");
		}
	}

	/**
	 * Generate the name of the ORT (without extension)
	 * @param serverInformation The serverInformation associated for this port
	 * @param index the index of the ORT file (0-based)
	 * @return the name of the ORT file, with no extension
	 */
	private String getORTFilenameNoExtension(ENodeModuleModbusServerInformation serverInformation,int index)
	{
		if (isClient)
		{
			String portText = ENodeHelper.generateValidFilenameString(getTreeNode().getParent().getText());

			// Check if Modbus is through serial port (MBSM) or Ethernet Port (MBEC)
			String format = "MBEC_ORT_%s_%d_%02d";
			// Serial and Ethernet are told apart by the port's display text, not by its type.
			// Example: "COM2", slave 5, index 1 gives "MBSM_ORT_COM2_5_01".
			if (portText.contains("COM"))
			{

				format = "MBSM_ORT_%s_%d_%02d";
			}

			int slaveAddress = serverInformation.getSlaveAddress();
			return String.format(format,portText,slaveAddress,index);
		}
		else
		{
			return String.format("MODBUSSERVER_ORT_%s_%02d", getUniqueString(), index);
		}

	}



	// Get the item name of this module
	private String getItemName()
	{
		if (isClient)
		{
			return String.format("MODBUSCLIENT_%s",getUniqueString());	
		}
		else
		{
			return String.format("MODBUSSERVER_%s",getUniqueString());
		}
	}

	/**
	 * Get a list of the modules under the same parent that have the same module ID
	 * @param includeThis True to include this module, False to not
	 * @return A list of modules
	 */
	private ArrayList<IENodeModule> getModbusSiblings(boolean includeThis)
	{
		ArrayList<IENodeModule> modulesWithSameID = new ArrayList<>();

		TreeNode parent = getTreeNode().getParent();

		if (parent != null)
		{
			Enumeration treeWalker = parent.children();
			while (treeWalker.hasMoreElements())
			{	// search through the children of the parent
				ENodeTreeNode sibling = (ENodeTreeNode)treeWalker.nextElement(); 
				if (sibling.isModule() && (sibling.getENodeModule() != this || (sibling.getENodeModule() == this && includeThis)))
				{
					if (getENodeModuleInformation().getModuleID().equals(sibling.getENodeModule().getENodeModuleInformation().getModuleID()))
					{
						// module IDs are the same
						modulesWithSameID.add(sibling.getENodeModule());
					}
				}
			}
		}

		return modulesWithSameID;
	}

	private boolean isLastModbusOnDevice()
	{
		// Walk the device tree and remember the last module with this module ID
		IENodeModule device = ENodeHelper.getDeviceAncestor(this);
		ENodeTreeNode deviceTreeNode = device.getTreeNode();
		Enumeration treeWalker = deviceTreeNode.preorderEnumeration();
		IENodeModule lastModbus = null;
		while (treeWalker.hasMoreElements()) 
		{
			ENodeTreeNode child = (ENodeTreeNode) treeWalker.nextElement();
			if (child.isModule())
			{
				// Matches on module ID, so clients and servers built from this class count alike.
				if (child.getENodeModule().getENodeModuleInformation().getModuleID().equals(getENodeModuleInformation().getModuleID()))
				{
					lastModbus = child.getENodeModule();
				}
			}
		}
		return this == lastModbus;
	}

	/**
	 * Generates the ACT file
	 * @throws IOException for file handling errors
	 */
	private void generateACT(IENodeDesignerPlatformInformation edpSettings,File binDirectory) throws IOException
	{		
		// Falls back to a fixed default address when the device has no ADH Ethernet channel.
		String ipAddress = edpSettings.getENodeDeviceSettings(this).getAdhEthernetChannel() == null ? "192.168.1.2" : edpSettings.getENodeDeviceSettings(this).getAdhEthernetChannel().getIpAddress();
		ENodeDeviceSettings eNodeDeviceSettings = edpSettings.getENodeDeviceSettings(this);
		ENodeInformationADHApplication eNodeInformationADHApplication = edpSettings.getENodeInformationADHApplication(this);
		File file = new File(binDirectory,getACTFilename());

		// Create the file
		try (LowestByteFirstOutputStream out = new LowestByteFirstOutputStream(file))
		{
			out.writeU16(1);	
			out.writeString(eNodeInformationADHApplication.getName(),32);			
			out.writeString(eNodeInformationADHApplication.getDescription(),64);
			int consumerPort = eNodeInformationADHApplication.getConsumerPort();
			int commandPort = eNodeInformationADHApplication.getCommandPort();
			int databasePort = eNodeDeviceSettings.getDatabasePort();
			int appClass = eNodeInformationADHApplication.getApplicationClass();
			int appNumber = eNodeInformationADHApplication.getApplicationIDBinary();
			out.writeU8(eNodeDeviceSettings.getDeviceID());
			out.writeString(ipAddress,16);
			out.writeU16(consumerPort);
			out.writeU16(commandPort);
			out.writeU16(databasePort);
			out.writeU8(appClass);
			out.writeU16(appNumber);// application number
			int clockSyncPriority = eNodeDeviceSettings.getTimeSyncSources().indexOf(this);
			out.writeU8(clockSyncPriority + 1); // 0 when this module is not a time sync source
			out.writeU8(eNodeInformationADHApplication.getLED());
			out.writeU8(getHandler().getFrameFormat().getBinaryMap());	// Frame format
			out.writeU8(1);
			out.writeU8(0x02);
			out.writeU8(1);
			out.writeU8(0);
		}	
	}

	/**
	 * Generate the PRM and ORT files. Writes temporary files to disk
	 * @throws IOException if a file cannot be written
	 * @throws ENodeCheckedException if parameters are incorrect
	 */
	private void generatePRMAndORTs(IENodeDesignerPlatformInformation edpSettings,File binDirectory) throws IOException, ENodeCheckedException
	{
		// Get the list of server information. A new PRM and ORT is written for each of these
		ArrayList<ENodeModuleModbusPRMOutputInformation> serverInformationList = getHandler().getPRMOutputInformationList();

		// Store the error messages for invalid IP addresses
		ArrayList<ENodeErrorMessage> errorMessages = new ArrayList<>();

		ENodeInformationADHApplication eNodeInformationADHApplication = edpSettings.getENodeInformationADHApplication(this);

		// Generate a temporary PRM and ORT for each server
		for(int serverInformationIndex = 0;serverInformationIndex < serverInformationList.size();++serverInformationIndex)
		{
			// Get the output information
			ENodeModuleModbusPRMOutputInformation outputInformation = serverInformationList.get(serverInformationIndex);

			// Get the server information
			ENodeModuleModbusServerInformation serverInformation = outputInformation.getServerInformation();
			
			// Get the PRM filename
			String prmFilename = getPRMTemporaryFilename(serverInformationIndex);

			// Get the ORT filename
			String ortFilenameNoExtension = getORTFilenameNoExtension(serverInformation, serverInformationIndex);

			File filePRM = new File(binDirectory,prmFilename);

			// Generate the PRM file
			try (LowestByteFirstOutputStream out = new LowestByteFirstOutputStream(filePRM))
			{					

				out.writeU16(1); // Version Number

				out.writeString(eNodeInformationADHApplication.getName(),32);	

				out.writeU8(getHandler().getFrameFormat().getBinaryMap()); // Frame format

				out.writeU8(serverInformation.getSlaveAddress());  // Slave address

				out.writeU16(serverInformation.getResponseTimeout()); // Response timeout

				ENodeEthernet ethernet;
				ENodeSerial serial;

				IENodeCommunicationPort portParent = getTreeNode().getParent().getENodeCommunicationPort();

				if (portParent instanceof ENodeEthernet)
				{
					ethernet = (ENodeEthernet)portParent;
					// Serial not used, create a new one for the data types
					serial = new ENodeSerial();

					if (!ethernet.isComplete())
					{
						// ENodeRuntimeException is unchecked, so it is not caught in
						// generateConfigurationFiles and reaches the caller. The same applies to
						// the unknown-port case and the IllegalArgumentException from the value
						// mappers.
						throw new ENodeRuntimeException(bundleModbus.getString("ETHERNET PROPERTIES ARE INVALID OR INCOMPLETE."));
					}


				}
				else if (portParent instanceof ENodeSerial)
				{
					// Ethernet not used, create a new one for the data types
					ethernet = new ENodeEthernet();
					serial = (ENodeSerial)portParent;					
				}
				else
				{
					throw new ENodeRuntimeException("unknown port parent type " + portParent);
				}

				// Ethernet
				String ipAddress = isClient ? outputInformation.getServerInformation().getRemoteIP() : ethernet.getIpAddress();

				if (portParent instanceof ENodeSerial)
				{
					ipAddress = "0.0.0.0";
				}
				else if(!ENodeHelper.isValidIP(ipAddress))
				{
					String message = " IED[" + serverInformation.getSlaveAddress() + "]  -  Invalid IP Address exist.";
					errorMessages.add(new ENodeErrorMessage(message));
				}
				out.writeString(ipAddress, 16);  
				out.writeU16(serverInformation.getEthernetPort()); 

				// Serial
				out.writeU8(serial.getPortBinaryValue());
				out.writeU8(modbusMapCommunicationTypeToValue(serial.getCommunicationType()));
				out.writeU32(serial.getBaudRate());
				out.writeU16(modbusMapParityToValue(serial.getParity()));  
				out.writeU16(serial.getDataBits()); 
				out.writeU16(serial.getStopBits());  
				out.writeU8(modbusMapFlowControlToValue(serial.getFlowControl()));

				ENodeSerialCommunicationSettings commSettings = serial.getSerialCommunicationSettings();

				out.writeU16(commSettings.getPreTransmissionDelay());
				out.writeU16(commSettings.getPostTransmissionDelay());
				out.writeU16(commSettings.getInterCharacterDelay());
				out.writeU16(commSettings.getMessageTimeout());
				out.writeU8(commSettings.getMessageRetries());
				out.writeU16(commSettings.getCharacterTimeout());
				out.writeU8(commSettings.getCharacterRetries());

				out.writeString(ortFilenameNoExtension, 32);	// ORT File name for Server Points				

				out.flush();
			}
			// Runs once per server entry. MODBUS.INI is opened for append, so each call adds its
			// lines after any already in the file.
			generateModbusCFG(edpSettings,binDirectory);
			// ORT files take a .PRM extension but lack the "ignore_" prefix, so
			// generateCombinedPRM never picks them up.
			generateORT(edpSettings,binDirectory,ortFilenameNoExtension + ".PRM", outputInformation.getTableRowInformation());
		}

		// Report any invalid IP addresses
		if (errorMessages.size() > 0)
		{
			throw new ENodeCheckedException(errorMessages);
		}
	}

	/**
	 * Generate the ORT.
	 * @throws IOException for file handling errors
	 * @throws ENodeCheckedException for user produced errors
	 */
	private void generateORT(IENodeDesignerPlatformInformation edpSettings,File binDirectory,String ortFilename,ArrayList<ENodeModuleModbusTableRowInformation> pointsList) throws IOException, ENodeCheckedException
	{
		// Keep errors to display later
		ArrayList<ENodeErrorMessage> errorMessages = new ArrayList<>();

		// An empty list is recorded as an error, but a file holding only a zero count is still
		// written before the throw.
		if (pointsList.isEmpty())
		{
			if (isClient)
			{
				String message = MessageFormat.format(bundleModbus.getString("THERE IS NO COMMAND"),new Object());
				errorMessages.add(new ENodeErrorMessage(message));
			}
			else
			{
				String message = MessageFormat.format(bundleModbus.getString("THERE IS NO REFERENCE"),new Object());
				errorMessages.add(new ENodeErrorMessage(message));
			}
		}	

		File file = new File(binDirectory,ortFilename);

		try (LowestByteFirstOutputStream out = new LowestByteFirstOutputStream(file))
		{	// OPEN FILE
			// The count covers every row, including rows skipped below. Each skipped row adds an
			// error, so a file produced without an exception has exactly this many records.
			out.writeU16(pointsList.size());	// (U16) 2	Number of objects			

			for(ENodeModuleModbusTableRowInformation row : pointsList)
			{				
				// Check if the row is complete, and that there is an associated point. 
				// That should have been checked when generating the row, but just another check just in case
				if (row.isComplete() && row.getAssociatedPoint() != null)          
				{															
					// Get the point
					AENodeDataPoint abstractDP = row.getAssociatedPoint();
					// A reference point resolves to the real point it refers to, so the IDs
					// written are those of the real point.
					ENodeDataPoint dp = abstractDP.isRealPoint() ? abstractDP.asRealPoint() : abstractDP.asReference().getReference();
					IENodeDataPointIdentifier dpId = dp.getID();

					
					out.writeU8(dpId.getDeviceID());					// (U8) 1	Data Point Id: Entity ID from the design menu

					// The flags are added, not ORed, so the object class must leave bits 5 and 6
					// clear. Example: class 3 with both orders LSB gives 3 + 32 + 64 = 99.
					int objectClass = dpId.getObjectClass();				// Data Point Id: Object class
					if(row.getFunctionOrder() == (ENodeByteOrder.LSB)){
						objectClass += 32; 								// Bit 5: function byte order is LSB
					}
					if(row.getDataTypeOrder()==(ENodeByteOrder.LSB)){
						objectClass += 64; 								// Bit 6: data type byte order is LSB
					}
					out.writeU8(objectClass);											

					out.writeU16(dpId.getMappingObjectNumber());		// (U16) 2	Data Point Id: mapping object number
					
					// Exclusive mode goes in bit 7 and the map offset (0 to 15, from
					// getMapOffsetComboBox) in bits 1 to 4. Example: base 1, enabled, offset 3
					// gives 1 + 128 + 6 = 135. The values are added, so the base flag must leave
					// those bits clear.
					int objectFlag = dp.getExchangeType().getObjectOutputBinary(); // Object Flag

					objectFlag += exclusiveModeValue(row.exclusiveMode) << 7;
					objectFlag += mapOffsetValue(row.mapOffset) << 1;

					out.writeU8(objectFlag);

					out.writeU16(dp.getCommandPort(edpSettings));		// (U16) 2	Data Point Id: Command Port
					// Written before modbusFunctionCodeCheck runs, so the byte is already in the
					// file if that check throws.
					out.writeU8(row.getFunction().getfunctiontype()); 	// (U8) Value for Function Code	
					row.modbusFunctionCodeCheck();

					out.writeU16(row.getAddress());						// (U16) Starting Register Address
				
					out.writeU16(row.getRange());		
					
					// Client requires a Poll Time and Deadband		
					if(isClient){			     
						// A missing poll time defaults to 1000.
						int pollTime = (row.getPollTime() == null) ? 1000 : row.getPollTime();
						out.writeU16(pollTime);	
						// Only Read Input Register and Read Holding Register carry a deadband;
						// every other function writes 0. For those two reads, an empty or
						// non-numeric deadband throws NumberFormatException.
						out.writeU32(( !( row.getFunction().equals(ENodeModuleModbusFunction.READ_INPUT_REGISTER)) && !(row.getFunction().equals(ENodeModuleModbusFunction.READ_HOLDING_REGISTER)))? 0 : Long.parseLong(row.getDeadband()));	// deadband for register reads only	
					}
				}
				else
				{
					// Row not complete or no associated point. Throw error for no point here so user can pick it up

					int rowNumber = pointsList.indexOf(row) + 1;
					String message = MessageFormat.format(bundleModbus.getString("INCOMPLETE DATA POINT. ROW# {0}: TAG={1}"),rowNumber,row.getTagName());
					errorMessages.add(new ENodeErrorMessage(message));
				}
			}			
		}	// CLOSE FILE

		// Check the data point restrictions
		if(isClient)
		{
			ArrayList<ENodeModuleModbusFunction> dataPointRestrictAlert = clientHandler.getNewInfoHolder().countModbusRestrictErrors(pointsList);
			if(dataPointRestrictAlert.size()>0)
			{	
				errorMessages.add(new ENodeErrorMessage(MessageFormat.format(bundleModbus.getString("DATAPOINT NUMBERS RESTRICT FOR SEND MODBUS {0}"), "Modbus")));
			}
		}
		else
		{
			ArrayList<ENodeModuleModbusFunction> dataPointRestrictAlert = serverHandler.getNewInfoHolder().countModbusRestrictErrors(pointsList);
			if(dataPointRestrictAlert.size()>0)
			{	
				errorMessages.add(new ENodeErrorMessage(MessageFormat.format(bundleModbus.getString("DATAPOINT NUMBERS RESTRICT FOR SEND MODBUS {0}"), "Modbus")));
			}
		}
		
		//checking modbus server address range overlap or not.
		if(!isClient)
		{	
			ArrayList<ENodeModuleModbusTableRowInformation> rangeOverlapAlert = serverHandler.getNewInfoHolder().countModbusRestrictRangeOverlapAlert(pointsList);
			if(rangeOverlapAlert.size() > 0)
			{
				for(ENodeModuleModbusTableRowInformation eNodeModuleModbusTableRowInformation:rangeOverlapAlert)
				{
					// At most one overlap error is added. Overlaps are reported only when at least
					// one overlapping row is not Write Single Register, compared by its display
					// text against the bundle string.
					if(!eNodeModuleModbusTableRowInformation.getFunction().toString().equals(bundleModbus.getString("WRITE SINGLE REGISTER")))
					{
						errorMessages.add(new ENodeErrorMessage(MessageFormat.format(bundleModbus.getString("RANGE OVERLAP FOR SEND MODBUS {0}"), "Server")));
						break;
					}
				}
			}
		}


		// File has been written. Checked for something that may have been part not completed
		if (errorMessages.size() > 0)
		{
			// Files written above stay on disk when this is thrown.
			throw new ENodeCheckedException(errorMessages);
		}
	}

	/**
	 * Join the temporary PRMs into one combined file
	 * @param isClient True for Client, or False for Server
	 * @throws IOException 
	 */
	private void generateCombinedPRM(File binDirectory, boolean isClient) throws IOException
	{
		// Filter to get all the temporary files
		Pattern pattern = getPRMTemporaryFilenamePattern(isClient);
		// The pattern matches temporary PRMs from every Modbus module on the device, not just this
		// one. File.listFiles gives no guaranteed order, so records appear in whatever order the
		// file system returns.
		File[] temporaryPRMs = binDirectory.listFiles(new FileFilter() 
		{	@Override
			public boolean accept(File file) 
			{	return pattern.matcher(file.getName()).matches();	}
		});

		// If no temporary files match, no combined file is written for that side.
		if (temporaryPRMs.length > 0)
		{   // Combine the file names
			try (LowestByteFirstOutputStream out = new LowestByteFirstOutputStream(new File(binDirectory,getPRMCombinedFilename(isClient))))
			{
				// The combined layout is a U16 file count followed by the raw bytes of each
				// temporary PRM.
				out.writeU16(temporaryPRMs.length);

				for(File temporaryPRM : temporaryPRMs)
				{
					Files.copy(temporaryPRM.toPath(), out);

					// Each temporary file is deleted as soon as it is copied. If a later copy
					// fails, the earlier ones are already gone and the combined file is left
					// incomplete.
					Files.deleteIfExists(temporaryPRM.toPath());					
				}

				out.flush();
			}
		}				
	}
	
	/**
	 * Get the binary map of Modbus Parity (used in PRM)
	 * @param parity
	 * @return the integer value
	 */
	private static int modbusMapParityToValue(ENodeSerial.Parity parity)
	{
		// Codes written to the PRM. Any other constant throws IllegalArgumentException.
		switch (parity) {
		case NONE:
			return 0;
		case ODD:
			return 1;
		case EVEN:
			return 2;
		default:
			throw new IllegalArgumentException("Invalid parity in Modbus: "+parity);
		}
	}
	
	/**
	 * Get the binary map of FLowControl (used in PRM)
	 * @param flowControl
	 * @return integer value
	 */
	private static int modbusMapFlowControlToValue(ENodeSerial.FlowControl flowControl)
	{
		switch (flowControl) {
		case NONE:
			return 0;
		case XON_XOFF:
			return 1;
		case HARDWARE:
			return 2;
		default:
			throw new IllegalArgumentException("Invalid flow control in Modbus: "+flowControl);
		}
	}
	
	/**
	 * Get the binary map of the communication type (used in PRM)
	 * @param communicationType
	 * @return integer value
	 */
	private static int modbusMapCommunicationTypeToValue(ENodeSerial.CommunicationType communicationType){
		
		switch (communicationType) {
		
		case RS232:
			return 0;
		case RS422:
			return 1;
		case RS485:
			return 2;
		case RS485_4WIRE:
			return 3;
		default:
			throw new IllegalArgumentException("Invalid parity in Modbus: "+communicationType);
		}
	}
	
	/**
	 * Gets the custom name of the treenode. Uses that as the identifier
	 * for modbus sibling files in the bin folder
	 * @return the custom name without brackets
	 */
	private String getModbusCustomNameIndex()
	{
		String customName = eNodeModuleRootTreeNode.getCustomName();
		customName = customName.replace("(", "");
		customName = customName.replace(")", "");
		return customName;
	}
	
	private void generateModbusCFG(IENodeDesignerPlatformInformation edpSettings,File binDirectory) throws IOException
	{
		String ipAddress = edpSettings.getENodeDeviceSettings(this).getAdhEthernetChannel() == null ? "192.168.1.2" : edpSettings.getENodeDeviceSettings(this).getAdhEthernetChannel().getIpAddress();
		ENodeDeviceSettings eNodeDeviceSettings = edpSettings.getENodeDeviceSettings(this);
		edpSettings.getENodeInformationADHApplication(this);
		
		final String filename = "MODBUS.INI";
		
		File configurationDirectory = ENode.getLocalDeviceConfigurationDirectory(this, eNodeDeviceSettings);
		File outDirectory = new File(configurationDirectory, "CFG");
		outDirectory.mkdirs();
        File outfile = new File(outDirectory, filename);

        FileOutputStream out = null;
            // The constructor runs outside the try, so an open failure reaches the caller as an
            // IOException. Write failures inside the try are printed and passed on.
            out = new FileOutputStream(outfile, true);

            try
            {
            	 // Only a server writes a section. A client still creates the file without adding
            	 // anything.
            	 if (!isClient){
                 	 writeLineN(out, "[ModbusServer]");
                 	 ENodeModuleModbusServerInformation serverInformation = serverHandler.getPanelContents().serverInformation;
                 	 String caseEnable = serverInformation.getRespExceptionWithPointQuality() ? "1" : "0";
                 	 writeLineN(out, "Enable_Resp_Exception_With_Point_Quality=" + caseEnable);
                 	 writeLineN(out, "Command_Timeout="+serverInformation.getCommandTimeout());
                 	 String enableModbusDPto1Bit= serverInformation.getModbusDPto1Bit() ? "1" : "0";
                 	 writeLineN(out, "Modbus_DP_to_1bit="+enableModbusDPto1Bit);
                  }
              
            }
            catch (IOException e){
              e.printStackTrace();
              throw e;
            }

            finally
            {
              if (out != null)
              {
                out.close();
              }
           }
	}
	private void writeLineN(OutputStream out, String line)
            throws IOException
          {
            // Uses the platform default charset and ends each line with a single LF byte.
            out.write(line.getBytes());
            out.write(10);
          }

	@Override
	public void saveModuleSetting() throws Throwable
	{}
	
	@Override
	public void updateIPInfomation()
	{}
}
