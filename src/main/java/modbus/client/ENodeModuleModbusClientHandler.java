/*
 * Builds the client side of the Modbus module as a tabbed set of client panels, one per tab, each
 * holding its own server information. The constructor creates the first tab through addNewTab.
 * addNewTab gets a panel from getNewInfoHolder, registers it with the shared tab handler, then
 * hands it the frame formats and recomputes the slave-address and IP warnings. Each new panel gets
 * the lowest free slave address and the global default response timeout. Its events are forwarded
 * to processInformationHolderEvent.
 */
package modbus.client;

import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventListener;
import enode.common.interfac.IENodeModule;
import enode.common.tabtree.ENodeTabbedTreeNodeItem;

import javax.swing.JComponent;

import modbus.ENodeModuleModbusGlobalSettings;
import modbus.ENodeModuleModbusHandler;
import modbus.ENodeModuleModbusInformationHolder;

public class ENodeModuleModbusClientHandler extends ENodeModuleModbusHandler
{

  public ENodeModuleModbusClientHandler(final IENodeModule ownerModule, final ENodeModuleModbusGlobalSettings eNodeModuleGlobalSettings)
  {
    // Field initialisers run right after this call, so clientPanelEventListener already exists
    // when addNewTab attaches it to the first panel.
    super(ownerModule, eNodeModuleGlobalSettings, true);
    /*
     * Create the initial tab. 
     */
    addNewTab();
  }
  
  @Override
  public JComponent getPanelContents()
  {
    return eNodeTabbedTreeNodeHandler.getTabbedPane();
  }
  
  /**
   * addNewTab.
   * Adds a new tab. 
   */
  private void addNewTab()
  {
    final ENodeModuleModbusInformationHolder newClientPanel = getNewInfoHolder();
    addInfoHolder(newClientPanel);
    newClientPanel.informFrameFormats(validFrameFormats, frameFormat);
    newClientPanel.refresh();
    // This runs after addInfoHolder, so the recomputed warnings cover the new tab too.
    recalculateSlaveAddressWarnings();
    refreshIPAddressWarnings();
  }
  
  /**
   * Listens to tab activity and passes the events on for processing.  
   */
  private final ENodeModuleEventListener clientPanelEventListener = new ENodeModuleEventListener() 
  {
    @Override
    public void ENodeModuleEventOccured(ENodeModuleEvent event) 
    {
      processInformationHolderEvent(event);
    }
  };

  /*
   * Returns the lowest slave address, starting at 1, not used by any tab.
   */
  private int getNextUnusedSlaveAddress()
  {
    // Starts as true so the loop runs at least once, trying 1, 2, 3 and so on until no tab
    // matches. For example, tabs using 1 and 2 give 3, tabs using only 2 give 1, and no tabs give
    // 1.
    boolean slaveAddressExists = true;
    int slaveAddress = 0;
    while(slaveAddressExists)
    {
      slaveAddress++;
      slaveAddressExists = false;
      for (final ENodeTabbedTreeNodeItem<ENodeModuleModbusInformationHolder> item : eNodeTabbedTreeNodeHandler.getItemList())
      {
        final ENodeModuleModbusInformationHolder infoHolder = item.getUserObject();
        if (slaveAddress == infoHolder.getServerInformation().getSlaveAddress())
        {
          slaveAddressExists = true;
          break;
        }
      }
    }
    return slaveAddress;
  }

  @Override
  public ENodeModuleModbusInformationHolder getNewInfoHolder()
  {
    final ENodeModuleModbusClientTabPanel newClientPanel = new ENodeModuleModbusClientTabPanel(ownerModule);
    // Each call rescans the tabs already in the list, so two panels created before either is added
    // would get the same address.
    newClientPanel.getServerInformation().setSlaveAddress(getNextUnusedSlaveAddress());
    newClientPanel.getServerInformation().setResponseTimeout(eNodeModuleGlobalSettings.getDefaultResponseTimeout());
    newClientPanel.refresh();
    /*
     * Indicate that we want to know about child events.
     */
    newClientPanel.addENodeModuleEventListener(clientPanelEventListener);
    return newClientPanel;
  }

}
