/*
 * Keeps a Modbus module's tabs, each tab an information holder with data (input) rows and command
 * (output) rows, and routes changes to those rows through module events. Holder events enter at
 * processInformationHolderEvent, where add and remove requests become data point add or remove
 * events fired to registered listeners; the rows only join or leave a holder when
 * informDataPointChange is later called with accepted set, while renames are applied to the rows
 * directly. The frame format, the list of valid formats and dataPointsProduced are shared state
 * that is pushed to every holder or rebuilt from all tabs after a change. Address, slave address
 * and IP warnings are recomputed across all tabs, and tabs with their rows are saved to and loaded
 * from XML, with subclasses supplying the panel and new holders.
 */
package modbus;

import enode.common.comport.ENodeSerial;
import enode.common.comport.IENodeCommunicationPort;
import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPointExchangeType;
import enode.common.datapoint.ENodeDataPointReference;
import enode.common.events.ENodeModuleDataPointAddEvent;
import enode.common.events.ENodeModuleDataPointAddMappingEvent;
import enode.common.events.ENodeModuleDataPointRemoveEvent;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventHandler;
import enode.common.events.ENodeModuleEventListener;
import enode.common.events.ENodeModuleEventType;
import enode.common.generic.AbstractENodeModule;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeLocaliser;
import enode.common.generic.XMLHelper;
import enode.common.icons.IconHandler;
import enode.common.interfac.IENodeModule;
import enode.common.interfac.IENodeModuleConfigurer;
import enode.common.tabtree.ENodeTabbedTreeNodeHandler;
import enode.common.tabtree.ENodeTabbedTreeNodeItem;
import enode.common.treenode.ENodeTreeNode;
import enode.common.treenode.ENodeTreeNodeType;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import modbus.client.ENodeModuleModbusClientTabPanel;
import modbus.resources.ABundleLocator;
import modbus.server.ENodeModuleModbusServerPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/***********************************************************************************************
 * This is the root node for all Modbus client,server information and its functions 
 *	(Adding new Points,Removing Points,Manipulating clients and Points)with in the GUI
 ***********************************************************************************************/
public abstract class ENodeModuleModbusHandler {

	/**
	 * Supplies the localized text and titles of the dialogs shown by this handler.
	 */
	protected final ResourceBundle bundleModbus = ABundleLocator.getResourceBundle();

	/**
	 * Dispatches every event this handler fires (point add and remove requests and forwarded
	 * holder events) to the listeners added through addENodeModuleEventListener.
	 */
	protected final ENodeModuleEventHandler eNodeModuleEventHandler;
	protected final IENodeModule ownerModule;
	protected final ENodeModuleModbusGlobalSettings eNodeModuleGlobalSettings;
	/**
	 * Selects client or server behaviour: the tab UI with add and close actions, IED numbers and
	 * poll times in getAllPoints, the server-only address conflict and range overlap warnings, and
	 * the flag handed to rows built from references or XML.
	 */
	protected final boolean isClient;

	/**
	 * Formats the user may pick; setValidFrameFormats and setFrameFormat keep frameFormat inside
	 * this list. It starts as a one-element list holding RTU.
	 */
	protected ArrayList<ENodeModuleModbusFrameFormat> validFrameFormats;
	protected ENodeModuleModbusFrameFormat frameFormat;
	/**
	 * Holds one item per tab; each item's user object is the holder whose rows and server
	 * information the other methods iterate over.
	 */
	protected final ENodeTabbedTreeNodeHandler<ENodeModuleModbusInformationHolder> eNodeTabbedTreeNodeHandler;
	/**
	 * Flat list of the associated points of the rows of all tabs; refreshModuleDataPoints clears
	 * and refills it, and an accepted removal trims it directly.
	 */
	protected final ArrayList<AENodeDataPoint> dataPointsProduced;
	protected final ImageIcon warningIcon = IconHandler.Warning.newSize(16, 16);

	/**********************************************************************************************
	 * Description	Creates the handler for the Modbus module.
	 * @param 		ownerModule -The owner module
	 * 				eNodeModuleGlobalSettings - The global Modbus settings
	 *				isClient - To validate the model as client or not(to distinguish between server and client)
	 **********************************************************************************************/
	public ENodeModuleModbusHandler(IENodeModule ownerModule,
									ENodeModuleModbusGlobalSettings eNodeModuleGlobalSettings,
									boolean isClient) {

		this.eNodeModuleEventHandler = new ENodeModuleEventHandler();
		this.ownerModule = ownerModule;
		this.isClient = isClient;
		this.eNodeModuleGlobalSettings = eNodeModuleGlobalSettings;

		//Set the default frame format to RTU
		frameFormat = ENodeModuleModbusFrameFormat.RTU;
		// Wrapped in an ArrayList because Arrays.asList alone returns a fixed-size list and the
		// field is declared as ArrayList.
		validFrameFormats = new ArrayList<ENodeModuleModbusFrameFormat>(Arrays.asList(frameFormat));

		//Configures the Gui for model as client
		if(isClient) {
			// Client tabs sit in a tabbed pane tied to the owner module's tree node; getAllPoints
			// later uses a tab's index in the item list as the child index under that node.
			this.eNodeTabbedTreeNodeHandler = new ENodeTabbedTreeNodeHandler<ENodeModuleModbusInformationHolder>(
					new JTabbedPane(), ownerModule.getTreeNode());
			// The add action asks the subclass for a fresh holder and registers it as a new tab.
			eNodeTabbedTreeNodeHandler.setAddAction(e -> {
				addInfoHolder(getNewInfoHolder());
			});
			// With only one tab left the close request is ignored, so a client keeps at least one
			// tab. A tab that still has rows stays and a warning dialog is shown; after a removal
			// the slave address and IP warnings are recomputed because a duplicate may have left
			// with the removed tab.
			eNodeTabbedTreeNodeHandler.setCloseAction(item -> {
				if(eNodeTabbedTreeNodeHandler.getItemList().size() > 1) {
					if(item.getUserObject().getTableRowsAll().isEmpty()) {
						eNodeTabbedTreeNodeHandler.removeItem(item);
						recalculateSlaveAddressWarnings();
						refreshIPAddressWarnings();
					} else {
						JOptionPane.showMessageDialog(item.getDisplay(),
								bundleModbus.getString("CannotRemoveTabWithDataPointsRemoveFirst"),
								bundleModbus.getString("WARNING"),
								JOptionPane.WARNING_MESSAGE);
					}
				}
			});
		} else {
		//Configures the Gui for model as server
			this.eNodeTabbedTreeNodeHandler = new ENodeTabbedTreeNodeHandler<ENodeModuleModbusInformationHolder>(null, null);
		}

		// Starts empty; filled by loadFromXMLElement or by accepted additions.
		this.dataPointsProduced = new ArrayList<AENodeDataPoint>();

	}

	/**********************************************************************************************
	 * Description	To extract all the Points from the list to array.
	 * @param 		points - To fetch the points from the list and adds to arrayList
	 **********************************************************************************************/
	public void getAllPoints(ArrayList<ArrayList<String>> points) {

		// Produces one list of 13 strings per row, tabs in order and rows in table order: point
		// identifier, communication port name, module name, tag, function, data type, address,
		// range, IED number, poll time, exclusive mode, map offset and data swap.
		for (ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> item : eNodeTabbedTreeNodeHandler.getItemList()) {
			ENodeModuleModbusInformationHolder infoHolder = item.getUserObject();
			ArrayList<ENodeModuleModbusTableRowInformation> rowArray = infoHolder.getTableRowsAll();
			for (ENodeModuleModbusTableRowInformation rowData : rowArray) {
				// Each add below uses the next free index, so the calls behave as appends;
				// skipping or reordering an index would throw IndexOutOfBoundsException.
				ArrayList<String> row = new ArrayList<String>();
				boolean enableMapOffset = false;
				// Real points and references both supply an identifier, through asRealPoint or
				// asReference respectively.
				if (rowData.getAssociatedPoint().isRealPoint()) {
					row.add(0, rowData.getAssociatedPoint().asRealPoint().getPointIdentifier());
				} else {
					row.add(0, rowData.getAssociatedPoint().asReference().getPointIdentifier());
				}
				// Climbs from the module's tree node until a communication port node is reached;
				// that node's base name fills column 1.
				ENodeTreeNode tempTreeNode =ownerModule.getTreeNode();
				while (tempTreeNode != null && tempTreeNode.getENodeTreeNodeType() != ENodeTreeNodeType.TREENODE_COMMUNICATION_PORT) {
					tempTreeNode = tempTreeNode.getParent();
				}
				
				row.add(1, tempTreeNode.getBaseName());
				// Column 2 is the module node's own name, shared by every row of every tab.
				row.add(2, ownerModule.getTreeNode().getBaseName());
				row.add(3, rowData.tagName);
				row.add(4, rowData.function.toString());

				// Map offset applies unless the point is a single or double point on an 8-bit function.
				if((rowData.getModbusDataType() != ENodeModuleModbusDataType.SINGLE_POINT || rowData.getFunction().getSizeInBits() != 8)
						&& (rowData.getModbusDataType() != ENodeModuleModbusDataType.DOUBLE_POINT || rowData.getFunction().getSizeInBits() != 8)){
					enableMapOffset = true;
				}
				row.add(5, rowData.modbusDataType.toString());

				row.add(6, rowData.address.toString());
				row.add(7, rowData.range.toString());
				// For clients the IED number is taken from the tab's tree node
				if(isClient) {
					// The tab's position in the item list picks the child of the module tree node,
					// so tab order and child order must match for the right IED number to be read.
					String iedInformation = ownerModule.getTreeNode().getChildAt(eNodeTabbedTreeNodeHandler.getItemList().indexOf(item)).toString();
					//Split the String value on '/' where split[4] holds the IED Number
					row.add(8, iedInformation.split("/")[4].replace(">", ""));
				} else {
					row.add(8, "");
				}

				// Only client data rows carry a poll time; client command rows and all server rows
				// get "NO_SUPPORT".
				if (isClient) {
					if (rowData.isData()) {
						row.add(9, rowData.getPollTime().toString());
					}else {
						row.add(9, "NO_SUPPORT");
					}
				} else {
					row.add(9, "NO_SUPPORT");
				}
				// Exclusive mode is reported for server command rows only and the map offset for
				// every server row; clients get "NO_SUPPORT" in both columns.
				if (!isClient) {
					if (!rowData.isData()) {
						row.add(10, rowData.getExclusiveMode());
					} else {
						row.add(10, "NO_SUPPORT");
					}
					row.add(11, rowData.getMapOffset().toString());
				} else {
					row.add(10, "NO_SUPPORT");
					row.add(11, "NO_SUPPORT");
				}
					// Data swap is written for every row regardless of client or server.
					row.add(12, rowData.getDataSwap().toString());

				points.add(row);

			}

		}

	}

	/**********************************************************************************************
	 * Description	Sets the valid frame formats
	 * @param 		validFrameFormats - ENodeModuleModbusFrameFormat 
	 **********************************************************************************************/
	public void setValidFrameFormats(ArrayList<ENodeModuleModbusFrameFormat> validFrameFormats) {

		// The given list object itself becomes the field, so later changes the caller makes to it
		// are seen here.
		this.validFrameFormats = validFrameFormats;
		// When the current format is not in the new list the first entry becomes current; an empty
		// list makes get(0) throw IndexOutOfBoundsException.
		if(!validFrameFormats.contains(frameFormat)) {
			this.frameFormat = validFrameFormats.get(0);
		}
		// Every holder learns the new list and the chosen format; unlike setFrameFormat, the
		// serial port's data bits are not refreshed here.
		for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> item : eNodeTabbedTreeNodeHandler.getItemList()) {
			item.getUserObject().informFrameFormats(validFrameFormats, frameFormat);
		}

	}

	/**********************************************************************************************
	 * Description	Gets the current frame format
	 * @return frameFormat -The ENodeModuleModbusFrameFormat based on model 
	 **********************************************************************************************/
	public ENodeModuleModbusFrameFormat getFrameFormat() {

		return frameFormat;

	}

	/**********************************************************************************************
	 * Description	Configure the data bit values of the parent serial port for the frame format
	 **********************************************************************************************/
	public void refreshDataBits() {

		// The port comes from the module node's parent; only serial ports are adjusted and any
		// other port type is left untouched.
		IENodeCommunicationPort portParent = ownerModule.getTreeNode().getParent().getENodeCommunicationPort();
		if(portParent instanceof ENodeSerial) {
			// RTU allows 8 data bits only, so the choices shrink to {8} and the value is forced to
			// 8.
			if(frameFormat == ENodeModuleModbusFrameFormat.RTU) {
				ArrayList<Integer> setAvailableDataBits = new ArrayList<Integer>(Arrays.asList(8));
				((ENodeSerial) portParent).setAvailableDataBits(setAvailableDataBits);
				((ENodeSerial) portParent).setDataBits(8);
			} else {
				// Read before the choices are replaced so that a port already on 7 data bits keeps
				// 7 once {7, 8} is available again.
				int oldDataBits = ((ENodeSerial) portParent).getDataBits();
				ArrayList<Integer> setAvailableDataBits = new ArrayList<Integer>(Arrays.asList(7, 8));
				((ENodeSerial) portParent).setAvailableDataBits(setAvailableDataBits);
				((ENodeSerial) portParent).setDataBits(oldDataBits);
			}

		}

	}

	/**********************************************************************************************
	 * Description	Sets the frame format if it is valid
	 * @param 		frameFormat -The ENodeModuleModbusFrameFormat
	 **********************************************************************************************/
	private void setFrameFormat(ENodeModuleModbusFrameFormat frameFormat) {

		// A format outside the valid list is ignored, yet data bits and holders are still
		// refreshed with the format that stays current.
		if(validFrameFormats.contains(frameFormat)) {
			this.frameFormat = frameFormat;
		}
		// Done before informing the holders so the serial port already matches the new format.
		refreshDataBits();

		for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> item : eNodeTabbedTreeNodeHandler.getItemList()) {
			item.getUserObject().informFrameFormats(validFrameFormats, this.frameFormat);
		}

	}

	/**********************************************************************************************
	 * Description	Gets the UI infoHolder Pane
	 **********************************************************************************************/
	public abstract JComponent getPanelContents();

	/**********************************************************************************************
	 * Description	Gets the AENodeDataPoint list
	 **********************************************************************************************/
	public ArrayList<AENodeDataPoint> getDataPointsProduced() {

		// Returns the live list, not a copy; refreshModuleDataPoints clears and refills this same
		// object, so callers holding it see each rebuild.
		return dataPointsProduced;

	}

	/**********************************************************************************************
	 * Description	Gets the PRM output information of each tab
	 * @return		a list containing the server information, data rows and command rows per tab
	 **********************************************************************************************/
	public ArrayList<ENodeModuleModbusPRMOutputInformation> getPRMOutputInformationList() {

		// One entry per tab, in tab order, pairing the server information with the data rows and
		// command rows.
		ArrayList<ENodeModuleModbusPRMOutputInformation> list = new ArrayList<ENodeModuleModbusPRMOutputInformation>();
		for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> item : eNodeTabbedTreeNodeHandler.getItemList()) {
			ENodeModuleModbusInformationHolder infoHolder = item.getUserObject();
			list.add(new ENodeModuleModbusPRMOutputInformation(infoHolder.getServerInformation(),
					infoHolder.getTableRowsData(), infoHolder.getTableRowsCommands()));
		}

		return list;

	}

	/**********************************************************************************************
	 * Description	Handles events raised by an information holder; non-custom events are passed on
	 * @param		event-The ENodeModuleEvent			
	 **********************************************************************************************/
	protected void processInformationHolderEvent(ENodeModuleEvent event) {

		// The event source must be an information holder; any other source makes this cast throw
		// ClassCastException.
		ENodeModuleModbusInformationHolder infoHolder = (ENodeModuleModbusInformationHolder) event.getSource();

		if (event.getEventType() ==ENodeModuleEventType.CUSTOM_MODULE_EVENT) {
			// For custom events additional object 0 is the Modbus event type and the following
			// objects are case-specific arguments read by position.
			ENodeModuleModbusEventType modbusEventType = (ENodeModuleModbusEventType) event.getAdditionalObjects()[0];
			switch (modbusEventType) {
			case REQUEST_ADD_NEW_POINTS:
				// Argument 1 tells the add dialog whether it starts on inputs.
				boolean defaultsToInput = (Boolean) event.getAdditionalObjects()[1];
				ENodeModuleModbusAddDataPoints addDataPointsWindow = new ENodeModuleModbusAddDataPoints(SwingUtilities.getWindowAncestor(getPanelContents()),
						defaultsToInput, isClient);
				// The rows are only applied when the window closing event fires; if the dialog
				// yields no rows, requestAddNewPoints does nothing.
				addDataPointsWindow.addWindowListener(new WindowAdapter(){ public void windowClosing(WindowEvent we) {
					// When the window is closed, add the new points
					requestAddNewPoints(infoHolder, addDataPointsWindow.getNewRows());
				}});
				addDataPointsWindow.setVisible(true);
				break;
			case REQUEST_MODIFY_ROWS:
				ArrayList<ENodeModuleModbusTableRowInformation> rowsToRename = (ArrayList<ENodeModuleModbusTableRowInformation>) event.getAdditionalObjects()[1];
				// A third argument is optional: without it the rows are edited in a rename dialog
				// and applied on close, with it they are applied at once and the data point
				// warnings recomputed. The dialog path does not recompute those warnings here.
				ArrayList<ENodeModuleModbusTableRowInformation> rowsNewValues = event.getAdditionalObjects().length < 3 ?
						null : (ArrayList<ENodeModuleModbusTableRowInformation>) event.getAdditionalObjects()[2];
				if(rowsNewValues == null) {
					ENodeModuleModbusRenameRows renamerWindow = new ENodeModuleModbusRenameRows(SwingUtilities.getWindowAncestor(infoHolder),
							isClient, rowsToRename);
					renamerWindow.addWindowListener(new WindowAdapter(){ public void windowClosing(WindowEvent we) {
						// When the window is closed, rename the table rows
						renameRows(infoHolder, rowsToRename, renamerWindow.getNewRows());
					}});
					renamerWindow.setVisible(true);
				} else {
					renameRows(infoHolder, rowsToRename, rowsNewValues);
					recalculateDataPointWarnings();
				}
				break;
			case REQUEST_REMOVE_ROWS:
				ArrayList<ENodeModuleModbusTableRowInformation> rowsToRemove = (ArrayList<ENodeModuleModbusTableRowInformation>) event.getAdditionalObjects()[1];
				// Removal is only requested here; the rows stay in the tables until
				// informDataPointChange is called with the remove event accepted.
				requestDeleteRows(infoHolder, rowsToRemove);
				break;
			case SERVER_INFORMATION_UPDATE:
				// A holder that has no tab is ignored; otherwise the title and tree node are
				// refreshed and the slave address and IP duplicate checks rerun, because server
				// information feeds both.
				ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> item = eNodeTabbedTreeNodeHandler.getItem(infoHolder);
				if(item != null) {
					eNodeTabbedTreeNodeHandler.refreshTitle(item);
					item.getFakeModule().getTreeNode().triggerTreeUpdate();
					recalculateSlaveAddressWarnings();
					refreshIPAddressWarnings();
				}
				break;
			case LINK_INFORMATION_UPDATE:
				// Argument 1 is the frame format chosen in the holder; setFrameFormat drops it if
				// it is not currently valid.
				setFrameFormat((ENodeModuleModbusFrameFormat) event.getAdditionalObjects()[1]);
				break;

			case REQUEST_ADD_SINGLE_NEW_POINTS:
				//Copy the selected row and add it after the highest used address
				ArrayList<ENodeModuleModbusTableRowInformation> selectedRows = (ArrayList<ENodeModuleModbusTableRowInformation>)
						event.getAdditionalObjects()[1];
				ArrayList<ENodeModuleModbusTableRowInformation> inputRowInfo = (ArrayList<ENodeModuleModbusTableRowInformation>)
						event.getAdditionalObjects()[2];
				ArrayList<ENodeModuleModbusTableRowInformation> outputRowInfo = (ArrayList<ENodeModuleModbusTableRowInformation>)
						event.getAdditionalObjects()[3];
				ArrayList<ENodeModuleModbusTableRowInformation> newData = new ArrayList<ENodeModuleModbusTableRowInformation>();
				ArrayList<ENodeModuleModbusTableRowInformation> newCommands = new ArrayList<ENodeModuleModbusTableRowInformation>();
				String tag = "Tag";
				// Defaults used when no row is selected: tag "Tag", the first function and data
				// type of their lists, address as computed below, range 1 and poll time 1000.
				ENodeModuleModbusFunction function = ENodeModuleModbusFunction.getFunctionList(null).get(0);
				ENodeModuleModbusDataType dataType = ENodeModuleModbusDataType.getDataTypeList(null).get(0);
				Integer inputAddress = 1;
				Integer outputAddress = 1;
				Integer range = 1;
				Integer pollTime = 1000;

				// The candidate moves past each non-null address at or above it, so it ends one
				// above the highest address, or stays 1 when none is at least 1. Example:
				// addresses 3, 7, 5 give 4, then 8, and 5 is skipped because 5 < 8, so the result
				// is 8.
				for(ENodeModuleModbusTableRowInformation r : inputRowInfo) {
					if(r.getAddress() == null || (r.getAddress() < inputAddress)) {
						continue;
					}
					inputAddress = r.getAddress() + 1;
				}

				// Same scan over the command rows, giving the next free output address
				// independently of the inputs.
				for(ENodeModuleModbusTableRowInformation r : outputRowInfo) {
					if(r.getAddress() == null || (r.getAddress() < outputAddress)) {
						continue;
					}
					outputAddress = r.getAddress() + 1;
				}

				// Only the first selected row is copied, and its address is not: the new row takes
				// the next free address of the table it lands in.
				if(selectedRows.size()>0){
					tag = selectedRows.get(0).getTagName();
					function  = selectedRows.get(0).getFunction();
					dataType = selectedRows.get(0).getModbusDataType();
					range = selectedRows.get(0).getRange();
					pollTime = selectedRows.get(0).getPollTime();
				}
				ENodeModuleModbusTableRowInformation row = new ENodeModuleModbusTableRowInformation(true);
				row.setTagName(tag);
				row.setFunction(function);
				row.setModbusDataType(dataType);
				row.setDescription(tag);
				row.setRange(range);
				row.setPollTime(pollTime);
				// The new row's own isData decides both its table and which of the two computed
				// addresses it receives.
				if(row.isData()) {
					row.setAddress(inputAddress);
					newData.add(row);
				}else {
					row.setAddress(outputAddress);
					newCommands.add(row);
				}

				// The point is generated now, but the row only enters the holder once the add
				// event is accepted; the additional objects hold holder, data rows and command
				// rows in the order informDataPointChange reads them.
				AENodeDataPoint dataPoint = row.generateAssociatedPoint(ownerModule);
				ENodeModuleEvent newEvent = new ENodeModuleDataPointAddEvent(ownerModule, new ArrayList<AENodeDataPoint>(
						Arrays.asList(dataPoint)));
				newEvent.setAdditionalObjects(new Object[]{infoHolder, newData, newCommands});
				eNodeModuleEventHandler.fireENodeModuleEvent(newEvent);
				break;

			default:

			}
		} else {
			// Any non-custom event is passed to the listeners unchanged.
			eNodeModuleEventHandler.fireENodeModuleEvent(event);
		}

	}

	/**********************************************************************************************
	 * Description	To process the information for fired event
	 * @param 		infoHolder - ENodeModuleModbusInformationHolder
	 *				newRows - ENodeModuleModbusTableRowInformation to the information infoHolder	
	 **********************************************************************************************/
	private void requestAddNewPoints(ENodeModuleModbusInformationHolder infoHolder,
									ArrayList<ENodeModuleModbusTableRowInformation> newRows) {

		// Incomplete rows are printed and skipped; when all rows are incomplete an event with no
		// points is still fired.
		if(!newRows.isEmpty()) {
			ArrayList<ENodeModuleModbusTableRowInformation> newData = new ArrayList<ENodeModuleModbusTableRowInformation>();
			ArrayList<ENodeModuleModbusTableRowInformation> newCommands = new ArrayList<ENodeModuleModbusTableRowInformation>();
			ArrayList<AENodeDataPoint> newPoints = new ArrayList<AENodeDataPoint>();
			for(ENodeModuleModbusTableRowInformation rowInfo : newRows) {
				if(rowInfo.isComplete()) {
					// Add the row to the correct list
					AENodeDataPoint newDataPoint = rowInfo.generateAssociatedPoint(ownerModule);
					newPoints.add(newDataPoint);
					if(rowInfo.isData()) {
						newData.add(rowInfo);
					} else {
						newCommands.add(rowInfo);
					}
				} else {
					System.out.println("Row info incomplete " + rowInfo);
				}
			}

			ENodeModuleEvent newEvent = new ENodeModuleDataPointAddEvent(ownerModule, newPoints);
			newEvent.setAdditionalObjects(new Object[]{infoHolder, newData, newCommands});
			eNodeModuleEventHandler.fireENodeModuleEvent(newEvent);
		}

	}

	/**********************************************************************************************
	 * Description	To delete the information from the table
	 * @param 		infoHolder - ENodeModuleModbusInformationHolder
	 *				rowsToRemove - ENodeModuleModbusTableRowInformation contains information to be deleted
	 **********************************************************************************************/
	private void requestDeleteRows(ENodeModuleModbusInformationHolder infoHolder,
								   ArrayList<ENodeModuleModbusTableRowInformation> rowsToRemove) {

		// Points are collected in row order; the rows themselves stay in the tables until the
		// remove event is accepted.
		ArrayList<AENodeDataPoint> pointsToRemove = new ArrayList<AENodeDataPoint>();
		for(ENodeModuleModbusTableRowInformation rowInfo : rowsToRemove) {
			pointsToRemove.add(rowInfo.getAssociatedPoint());
		}
		ENodeModuleEvent newEvent = new ENodeModuleDataPointRemoveEvent(ownerModule, pointsToRemove);
		newEvent.setAdditionalObjects(new Object[]{infoHolder, rowsToRemove});
		eNodeModuleEventHandler.fireENodeModuleEvent(newEvent);

	}

	/**********************************************************************************************
	 * Description	To rename and update the rows infromation to new rows
	 * @param 		infoHolder - ENodeModuleModbusInformationHolder
	 *				originalRows - the information which has to be replace
	 *				newRows - New ENodeModuleModbusTableRowInformation to setup in the table
	 **********************************************************************************************/
	private void renameRows(ENodeModuleModbusInformationHolder infoHolder,
				ArrayList<ENodeModuleModbusTableRowInformation> originalRows,
				ArrayList<ENodeModuleModbusTableRowInformation> newRows) {

		// Update the points

		ArrayList<AENodeDataPoint> mappedPoints = new ArrayList<AENodeDataPoint>();
		// Points whose change was refused, listed in the error dialog together with the points
		// mapped to them.
		ArrayList<AENodeDataPoint> refusedPoints = new ArrayList<AENodeDataPoint>();
		Supplier<Boolean> removeMappingOnFunctionChange = ENodeLocaliser.askChangingPointRemovesMappingSupplier();
		boolean showAlertToUser = false;
		// Rows are paired by index; when the two lists differ in length no row changes, but the
		// holder and module points are still refreshed below.
		if (originalRows.size() == newRows.size()) {
			for(int i = 0; i < originalRows.size(); i++) {
				// If we are updating a real data point we need to check that the change is allowed
				if (originalRows.get(i).getAssociatedPoint().isRealPoint()) {
					// When canUpdateFrom returns false, the row is left unchanged. Its point
					// and every point mapped to it are collected for the alert, each mapped point
					// only once across all rows.
					boolean canUpdateFrom = originalRows.get(i).canUpdateFrom(newRows.get(i), removeMappingOnFunctionChange);
					if (!canUpdateFrom) {
						showAlertToUser = true;
						refusedPoints.add(originalRows.get(i).getAssociatedPoint());
						for (AENodeDataPoint mappedPoint : originalRows.get(i).getAssociatedPoint().getMappedList()) {
							if (!mappedPoints.contains(mappedPoint)) {
								mappedPoints.add(mappedPoint);
							}
						}
					} else {
						// Table membership is taken before updateFrom because the update may
						// change isData; a changed value moves the row through switchTableRow.
						boolean wasData = infoHolder.getTableRowsData().contains(originalRows.get(i));
						originalRows.get(i).updateFrom(newRows.get(i), removeMappingOnFunctionChange);
						// Check if swapping input/output
						boolean isData = originalRows.get(i).isData();
						if(wasData != isData) {
							switchTableRow(infoHolder, originalRows.get(i));
						}
					}
				} else {
					// References skip the canUpdateFrom check and are updated straight away, with
					// the same table switch when their kind changes.
					boolean wasData = infoHolder.getTableRowsData().contains(originalRows.get(i));
					originalRows.get(i).updateFrom(newRows.get(i), removeMappingOnFunctionChange);
					// Check if swapping input/output
					boolean isData = originalRows.get(i).isData();
					if(wasData != isData) {
						switchTableRow(infoHolder, originalRows.get(i));
					}
				}
			}
			// One dialog covers every refused row, listing the refused points and then the mapped
			// points, each list passed to ENodeHelper.listToLines with 10.
			if(showAlertToUser) {
				JOptionPane.showMessageDialog(ENodeHelper.getActiveFrame(),
						bundleModbus.getString("cannotDeleteDataPointAffectsMapping") +"\n" +
								bundleModbus.getString("cannotDeleteDataPointSelectList") +"\n" +
										ENodeHelper.listToLines(refusedPoints, 10) + "\n\n" +
												bundleModbus.getString("cannotDeleteDataPointMappedToModules") + "\n" +
														ENodeHelper.listToLines(mappedPoints, 10),
												bundleModbus.getString("cannotDeleteDataPointTitle"),
												JOptionPane.ERROR_MESSAGE);
			}
		}
		// Runs after any accepted update so the table shows the new values and dataPointsProduced
		// again matches the rows.
		infoHolder.refresh();
		refreshModuleDataPoints();

	}

	/**********************************************************************************************
	 * Description	Move the current row to the other table.
	 * @param 		infoHolder - ENodeModuleModbusInformationHolder
	 *				rowToMove - the table information which has to be move to other table
	 **********************************************************************************************/
	private void switchTableRow(ENodeModuleModbusInformationHolder infoHolder,
									ENodeModuleModbusTableRowInformation rowToMove) {

		// Remove the row from whichever list holds it
		infoHolder.getTableRowsData().remove(rowToMove);
		// The caller passes only the row, so it is removed from both lists; the list that lacks it
		// is left unchanged.
		infoHolder.getTableRowsCommands().remove(rowToMove);
		// Add the row to the correct location
		if(rowToMove.isData()) {
			// Default poll time of 1000
			rowToMove.setPollTime(1000);
			// The row goes to the end of its new table; its earlier position is not kept.
			infoHolder.getTableRowsData().add(rowToMove);
		} else {
			infoHolder.getTableRowsCommands().add(rowToMove);
		}

	}

	/**********************************************************************************************
	 * Description	To get the table row data's from InfoHolders and update in Module
	 **********************************************************************************************/
	private void refreshModuleDataPoints() {

		// Cleared first so removed rows do not linger; refilled tab by tab, data rows before
		// command rows.
		dataPointsProduced.clear();
		for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> item : eNodeTabbedTreeNodeHandler.getItemList()) {
			extractTableRowDataPoints(dataPointsProduced, item.getUserObject().getTableRowsData());
			extractTableRowDataPoints(dataPointsProduced, item.getUserObject().getTableRowsCommands());
		}

	}

	/**********************************************************************************************
	 * Description	Check whether the associated point of the table row is configured or not  
	 	(Extract the associated point from the table rows of information)
	 * @param 		dataPointList - list which should have the points from the tables
	 * @return		datalist with points from the  table row list
	 **********************************************************************************************/
	protected ArrayList<AENodeDataPoint> extractTableRowDataPoints(ArrayList<AENodeDataPoint> dataPointList,
								ArrayList<ENodeModuleModbusTableRowInformation> rowList) {

		// Rows without an associated point are skipped. The list passed in is appended to and
		// returned, so callers can hand in a fresh list, as each tab's module does, or the shared
		// dataPointsProduced.
		for(ENodeModuleModbusTableRowInformation rowInfo : rowList) {
			if(rowInfo.getAssociatedPoint() != null) {
				dataPointList.add(rowInfo.getAssociatedPoint());
			}
		}
		return dataPointList;

	}

	/**********************************************************************************************
	 * Description	To add the warnings of data point like invalid/conflict address in Table rows 
	 **********************************************************************************************/
	protected void recalculateDataPointWarnings() {

		// Each tab first loses the four data point warnings this handler owns, so a resolved
		// problem disappears on the next pass.
		for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> itemBase : eNodeTabbedTreeNodeHandler.getItemList()) {
			// Start Fresh
			eNodeTabbedTreeNodeHandler.removeWarning(itemBase, this, ENodeModuleModbusWarning.ADDRESS_INVALID);
			eNodeTabbedTreeNodeHandler.removeWarning(itemBase, this, ENodeModuleModbusWarning.ADDRESS_CONFLICT);
			eNodeTabbedTreeNodeHandler.removeWarning(itemBase, this, ENodeModuleModbusWarning.DATA_POINT_RESTRICT);
			eNodeTabbedTreeNodeHandler.removeWarning(itemBase, this, ENodeModuleModbusWarning.RANGE_OVERLAP);
			// Check for problems
			ENodeModuleModbusInformationHolder infoHolderBase = itemBase.getUserObject();
			ArrayList<ENodeModuleModbusTableRowInformation> pointListBase = infoHolderBase.getTableRowsAll();
			for(ENodeModuleModbusTableRowInformation rowBase : pointListBase) {
				// Check for invalid address
				if(rowBase.getAddress() == null) {
					// A row with no address flags its tab as having an invalid address.
					eNodeTabbedTreeNodeHandler.putWarning(itemBase, this, ENodeModuleModbusWarning.ADDRESS_INVALID);
				} else {
					// Check for conflicting addresses
					ArrayList<ENodeModuleModbusTableRowInformation> pointListTest = infoHolderBase.getTableRowsAll();
					// Compares every pair of distinct rows within the same tab, servers only. Two
					// rows at address 10 with the same function flag the tab; same address with
					// different functions does not, and rows in different tabs are never compared.
					for(ENodeModuleModbusTableRowInformation rowTest : pointListTest) {
						if((rowBase != rowTest) && (rowBase.getAddress().equals(rowTest.getAddress())) && (rowBase.getFunction() == rowTest.getFunction()) && !isClient) {
							eNodeTabbedTreeNodeHandler.putWarning(itemBase, this, ENodeModuleModbusWarning.ADDRESS_CONFLICT);
						}
					}
				}
			}

			//check Modbus data point function equal to data type input/output
			ArrayList <ENodeModuleModbusFunction> dataPointRestrictErrors =
					infoHolderBase.countModbusRestrictErrors(infoHolderBase.getTableRowsAll());
			// A non-empty list of restriction errors flags the tab for clients and servers alike.
			if(dataPointRestrictErrors.size() != 0){
				eNodeTabbedTreeNodeHandler.putWarning(itemBase, this,
						ENodeModuleModbusWarning.DATA_POINT_RESTRICT);
			}

			//check Modbus range overlapping alert
			ArrayList <ENodeModuleModbusTableRowInformation> rangeOverlapAlert =
					infoHolderBase.countModbusRestrictRangeOverlapAlert(infoHolderBase.getTableRowsAll());
			// Range overlaps are flagged on servers only.
			if(rangeOverlapAlert.size() != 0 && !isClient){
				eNodeTabbedTreeNodeHandler.putWarning(itemBase, this,
						ENodeModuleModbusWarning.RANGE_OVERLAP);
			}
			// Repainted per tab and the tree refreshed once at the end, after all tabs are
			// checked.
			eNodeTabbedTreeNodeHandler.repaintWarning(itemBase);
		}

		eNodeTabbedTreeNodeHandler.refreshTree();

	}

	/**********************************************************************************************
	 * Description	To add slave address warnings if the slave address not  unique
	 **********************************************************************************************/
	protected void recalculateSlaveAddressWarnings() {

		// Every tab is compared with every other tab, so both tabs of a duplicate pair get the
		// warning. Example: tabs A and B with the same IP, the same port and slave address 1 are
		// both flagged; changing B to slave address 2 clears both on the next pass.
		for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> itemBase : eNodeTabbedTreeNodeHandler.getItemList()) {
			// Start fresh
			eNodeTabbedTreeNodeHandler.removeWarning(itemBase, this, ENodeModuleModbusWarning.SLAVE_ADDRESS_NOT_UNIQUE);

			ENodeModuleModbusInformationHolder infoHolderBase = itemBase.getUserObject();
			for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> itemTest : eNodeTabbedTreeNodeHandler.getItemList()) {
				ENodeModuleModbusInformationHolder infoHolderTest = itemTest.getUserObject();
				if(infoHolderBase != infoHolderTest) {
					String baseIp = infoHolderBase.getServerInformation().getRemoteIP();
					int basePort =  infoHolderBase.getServerInformation().getEthernetPort();
					String testIp = infoHolderTest.getServerInformation().getRemoteIP();
					int testPort =  infoHolderTest.getServerInformation().getEthernetPort();

					if(baseIp.equals(testIp) && basePort == testPort &&
							infoHolderBase.getServerInformation().getSlaveAddress()
							== infoHolderTest.getServerInformation().getSlaveAddress()) {
						eNodeTabbedTreeNodeHandler.putWarning(itemBase, this, ENodeModuleModbusWarning.SLAVE_ADDRESS_NOT_UNIQUE);
					}
				}
			}
			eNodeTabbedTreeNodeHandler.repaintWarning(itemBase);
		}
		eNodeTabbedTreeNodeHandler.refreshTree();

	}

	/**********************************************************************************************
	 * Description	To add IP address warnings if the IP address is invalid or already used with the same port
	 **********************************************************************************************/
	protected void refreshIPAddressWarnings() {

		// Only runs when the parent node's base name starts with "ETH"; for other ports existing
		// IP warnings are left as they are and the tree is not refreshed.
		String parentPort = ownerModule.getTreeNode().getParent().getBaseName();
		// Only for Ethernet ports
		if(parentPort.startsWith("ETH")) {
			for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> itemBase : eNodeTabbedTreeNodeHandler.getItemList()) {
				// Start fresh
				eNodeTabbedTreeNodeHandler.removeWarning(itemBase, this, ENodeModuleModbusWarning.IP_ADDRESS_INVALID);
				eNodeTabbedTreeNodeHandler.removeWarning(itemBase, this, ENodeModuleModbusWarning.IP_ADDRESS_CONFLICT);

				ENodeModuleModbusInformationHolder infoHolderBase = itemBase.getUserObject();
				// Each tab's remote IP is checked on its own for validity through
				// ENodeHelper.isValidIP.
				if(!ENodeHelper.isValidIP(infoHolderBase.getServerInformation().getRemoteIP())) {
					eNodeTabbedTreeNodeHandler.putWarning(itemBase, this, ENodeModuleModbusWarning.IP_ADDRESS_INVALID);
				}
				for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> itemTest : eNodeTabbedTreeNodeHandler.getItemList()) {
					ENodeModuleModbusInformationHolder infoHolderTest = itemTest.getUserObject();
					if(infoHolderBase != infoHolderTest) {
						String baseIp = infoHolderBase.getServerInformation().getRemoteIP();
						String testIp = infoHolderTest.getServerInformation().getRemoteIP();
						int basePort =  infoHolderBase.getServerInformation().getEthernetPort();
						int testPort = infoHolderTest.getServerInformation().getEthernetPort();
						// Unlike the slave address check, the slave address is not part of this
						// comparison: two tabs sharing IP and port conflict even with different
						// slave addresses.
						if(baseIp.equals(testIp) && basePort == testPort) {
							eNodeTabbedTreeNodeHandler.putWarning(itemBase, this, ENodeModuleModbusWarning.IP_ADDRESS_CONFLICT);
						}
					}
				}
				eNodeTabbedTreeNodeHandler.repaintWarning(itemBase);
			}
			eNodeTabbedTreeNodeHandler.refreshTree();
		}

	}

	/**********************************************************************************************
	 * Description	Applies an accepted data point change to the data and command rows.
	 **********************************************************************************************/
	public void informDataPointChange(boolean accepted, ENodeModuleEvent in_event) {

		// Refused changes do nothing. For all three handled kinds, additional object 0 is read as
		// the holder, matching the order the firing methods in this class use.
		if(accepted) {
			ENodeModuleModbusInformationHolder infoHolder = (ENodeModuleModbusInformationHolder) in_event.getAdditionalObjects()[0];
			switch (in_event.getEventType()) {
			case DATA_POINT_ADD:
				ENodeModuleDataPointAddEvent event = (ENodeModuleDataPointAddEvent) in_event;

				ArrayList<ENodeModuleModbusTableRowInformation> newInputs = (ArrayList<ENodeModuleModbusTableRowInformation>) in_event.getAdditionalObjects()[1];
				ArrayList<ENodeModuleModbusTableRowInformation> newOutputs = (ArrayList<ENodeModuleModbusTableRowInformation>) in_event.getAdditionalObjects()[2];
				int rowInputs = 0;
				int rowOutputs = 0;

				// Points are matched to rows by counting: the n-th data point goes to the n-th new
				// input row and the n-th command point to the n-th new output row. Fewer rows than
				// points of a kind makes get throw IndexOutOfBoundsException.
				for(AENodeDataPoint point : event.getPointList()) {
					if(point.isData()) {
						newInputs.get(rowInputs).setAssociatedPoint(point);
						rowInputs++;
					} else {
						newOutputs.get(rowOutputs).setAssociatedPoint(point);
						rowOutputs++;
					}
				}
				// Rows are appended only after every row has its point, so the refreshed holder
				// never shows a row without one.
				infoHolder.getTableRowsData().addAll(newInputs);
				infoHolder.getTableRowsCommands().addAll(newOutputs);
				infoHolder.refresh();
				refreshModuleDataPoints();
				break;

			case DATA_POINT_REMOVE:
				ENodeModuleDataPointRemoveEvent removeEvent = (ENodeModuleDataPointRemoveEvent) in_event;
				ArrayList<ENodeModuleModbusTableRowInformation> rowsToRemove = (ArrayList<ENodeModuleModbusTableRowInformation>) in_event.getAdditionalObjects()[1];
				// Rows are removed from both tables, and dataPointsProduced is trimmed by the
				// event's points instead of being rebuilt.
				infoHolder.getTableRowsData().removeAll(rowsToRemove);
				infoHolder.getTableRowsCommands().removeAll(rowsToRemove);
				infoHolder.refresh();
				dataPointsProduced.removeAll(removeEvent.getPointList());
				break;
			case ADD_DATA_POINT_MAPPING_REQUEST:
				ENodeModuleDataPointAddMappingEvent mappingEvent = (ENodeModuleDataPointAddMappingEvent) in_event;

				ArrayList<ENodeModuleModbusTableRowInformation> newData = new ArrayList<ENodeModuleModbusTableRowInformation>();
				ArrayList<ENodeModuleModbusTableRowInformation> newCommands = new ArrayList<ENodeModuleModbusTableRowInformation>();
				// Each new reference becomes a row in the data or command table according to
				// whether its referenced point is data, with the matching exchange type set on it
				// first.
				for(ENodeDataPointReference newReference : mappingEvent.getNewReferences()) {
					if(newReference.getReference().isData()) {
						newReference.setRequiredExchangeType(ENodeDataPointExchangeType.DATA);
						newData.add(new ENodeModuleModbusTableRowInformation(isClient, newReference));
					} else {
						newReference.setRequiredExchangeType(ENodeDataPointExchangeType.COMMAND_SINGLE_STAGE);
						newCommands.add(new ENodeModuleModbusTableRowInformation(isClient, newReference));
					}
				}
				infoHolder.getTableRowsData().addAll(newData);
				infoHolder.getTableRowsCommands().addAll(newCommands);
				infoHolder.refresh();
				refreshModuleDataPoints();
				break;
			default:
			}
			// Runs after every accepted event, including kinds the switch does not handle.
			recalculateDataPointWarnings();
			refreshIPAddressWarnings();
		}

	}

	/**********************************************************************************************
	 * Description	Saves the frame format and the information of each tab to the XML element
	 **********************************************************************************************/
	public Element saveToXMLElement(Document document, Element element, IENodeModuleConfigurer eNodeModuleConfigurer) {

		// Written as the enum name, which loadFromXMLElement turns back into the constant through
		// valueOf.
		element.setAttribute("FrameFormat", frameFormat.toString());
		for(ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> item : eNodeTabbedTreeNodeHandler.getItemList()) {

			ENodeModuleModbusInformationHolder infoHolder = item.getUserObject();
			// Add a Tab element to the XML document
			Element eClient = (Element) element.appendChild(document.createElement("Tab"));

			Element eServerInformation = (Element) eClient.appendChild(document.createElement("ServerInformation"));
			infoHolder.getServerInformation().saveToXMLElement(document, eServerInformation, eNodeModuleConfigurer);

			// Client and server panels stop cell editing before their rows are written; holders of
			// any other type are written without this step.
			if(infoHolder instanceof ENodeModuleModbusClientTabPanel) {
				// Client
				ENodeModuleModbusClientTabPanel panel = ((ENodeModuleModbusClientTabPanel) infoHolder);
				panel.stopCellEditing();
			}else if (infoHolder instanceof ENodeModuleModbusServerPanel){
				// Server
				ENodeModuleModbusServerPanel panel = ((ENodeModuleModbusServerPanel) infoHolder);
				panel.stopCellEditing();
			}
			Element eClientInputInformation = (Element) eClient.appendChild(document.createElement("InputInformation"));
			savePointListToXMLElement(document, eClientInputInformation, infoHolder.getTableRowsData(), eNodeModuleConfigurer);

			Element eClientOutputInformation = (Element) eClient.appendChild(document.createElement("OutputInformation"));
			savePointListToXMLElement(document, eClientOutputInformation, infoHolder.getTableRowsCommands(), eNodeModuleConfigurer);

		}
		return element;

	}

	/**
	 * Subclasses create an empty holder; used by the client add action and by loadFromXMLElement
	 * for each saved tab.
	 */
	protected abstract ENodeModuleModbusInformationHolder getNewInfoHolder();

	/**********************************************************************************************
	 * Description	Load the frame format and the tabs from the XML element; each child element
	 					becomes a new ENodeModuleModbusInformationHolder with its input and output rows
	 **********************************************************************************************/
	public ArrayList<ENodeModuleModbusInformationHolder> loadFromXMLElement(Element element, IENodeModuleConfigurer eNodeModuleConfigurer) {

		ArrayList<ENodeModuleModbusInformationHolder> newInformationHolderList = new ArrayList<ENodeModuleModbusInformationHolder>();
		// Existing tabs are dropped first; dataPointsProduced is not cleared here but is rebuilt
		// once all tabs are loaded.
		eNodeTabbedTreeNodeHandler.clear();
		// Set directly without checking validFrameFormats; an attribute naming no constant makes
		// valueOf throw IllegalArgumentException.
		frameFormat = ENodeModuleModbusFrameFormat.valueOf(element.getAttribute("FrameFormat"));
		refreshDataBits();

		// Every element child is treated as a tab regardless of its tag name.
		for(Element eClient : XMLHelper.getElementChildren(element)) {

			Element eServerInformation = (Element) XMLHelper.getChildByTagName(eClient, "ServerInformation");

			Element eClientInputInformation = (Element) XMLHelper.getChildByTagName(eClient, "InputInformation");
			ArrayList<ENodeModuleModbusTableRowInformation> pointListInputs = loadPointListFromXMLElement(eClientInputInformation, eNodeModuleConfigurer);

			Element eClientOutputInformation = (Element) XMLHelper.getChildByTagName(eClient, "OutputInformation");
			ArrayList<ENodeModuleModbusTableRowInformation> pointListOutputs = loadPointListFromXMLElement(eClientOutputInformation,
					eNodeModuleConfigurer);


			// Add the client to the list
			ENodeModuleModbusInformationHolder newInfoHolder = getNewInfoHolder();
			// Rows are added before server information is loaded, and refresh runs only after both
			// are in place.
			newInfoHolder.getTableRowsData().addAll(pointListInputs);
			newInfoHolder.getTableRowsCommands().addAll(pointListOutputs);
			newInfoHolder.getServerInformation().loadFromXMLElement(eServerInformation);
			newInfoHolder.refresh();

			newInformationHolderList.add(newInfoHolder);
			// Registers the tab and informs the holder of the frame formats; it also reruns the IP
			// warnings, once per loaded tab.
			addInfoHolder(newInfoHolder);
			extractTableRowDataPoints(dataPointsProduced, pointListInputs);
			extractTableRowDataPoints(dataPointsProduced, pointListOutputs);

		}

		// Rebuilds dataPointsProduced from all tabs, replacing the entries the two extract calls
		// above appended.
		refreshModuleDataPoints();
		eNodeTabbedTreeNodeHandler.refreshTitles();
		recalculateDataPointWarnings();
		refreshIPAddressWarnings();

		return newInformationHolderList;

	}

	protected void addInfoHolder(ENodeModuleModbusInformationHolder infoHolder) {

		// The holder serves as both user object and display; the item's module is an anonymous
		// module owned by ownerModule whose getDataPoints returns only this tab's points, in a new
		// list on each call.
		ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> newItem = new ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder>(infoHolder,
				infoHolder, new AbstractENodeModule(ownerModule) {

			@Override
			public Collection<AENodeDataPoint> getDataPoints() {

				return extractTableRowDataPoints(new ArrayList<AENodeDataPoint>(), infoHolder.getTableRowsAll());

			}

			@Override
			public void saveModuleSetting() throws Throwable {}

			@Override
			public void updateIPInfomation() {

			}

		});
		// The holder learns the valid formats and the current one before it is added and shown.
		newItem.getUserObject().informFrameFormats(validFrameFormats, frameFormat);
		// Add to tabbed pane list
		eNodeTabbedTreeNodeHandler.addItem(newItem);
		refreshIPAddressWarnings();

	}

	protected void savePointListToXMLElement(Document document, Element element,
											 ArrayList<ENodeModuleModbusTableRowInformation> rowList,
											 IENodeModuleConfigurer eNodeModuleConfigurer) {

		// One RowInfo element per row in list order; loadPointListFromXMLElement reads every child
		// element back in the same order.
		for(ENodeModuleModbusTableRowInformation rowInfo : rowList) {
			// Add the row to the XML
			Element eRowInfo = (Element) element.appendChild(document.createElement("RowInfo"));
			rowInfo.saveToXMLElement(document, eRowInfo, eNodeModuleConfigurer);
		}

	}

	protected ArrayList<ENodeModuleModbusTableRowInformation> loadPointListFromXMLElement(Element element,
														IENodeModuleConfigurer eNodeModuleConfigurer) {

		ArrayList<ENodeModuleModbusTableRowInformation> rowList = new ArrayList<ENodeModuleModbusTableRowInformation>();
		for(Element eRowInfo : XMLHelper.getElementChildren(element)) {
			// Each loaded row is built with the handler's client flag and loaded with ownerModule
			// so its point can be resolved for this module.
			ENodeModuleModbusTableRowInformation rowInfo = new ENodeModuleModbusTableRowInformation(isClient);
			rowInfo.loadFromXMLElement(eRowInfo, eNodeModuleConfigurer, ownerModule);
			rowList.add(rowInfo);
		}

		return rowList;

	}

	/**********************************************************************************************
	 * Description	To add the Listeners to ENodeModuleEventHandler class
	 **********************************************************************************************/
	public void addENodeModuleEventListener(ENodeModuleEventListener e) {

		// Listeners receive every event this handler fires, including add and remove requests
		// whose result is applied when informDataPointChange is called.
		eNodeModuleEventHandler.addENodeModuleEventListener(e);

	}

	/**********************************************************************************************
	 * Description	To remove the Listeners to ENodeModuleEventHandler class
	 **********************************************************************************************/
	public void removeENodeModuleEventListener(ENodeModuleEventListener e) {

		eNodeModuleEventHandler.removeENodeModuleEventListener(e);

	}

}
