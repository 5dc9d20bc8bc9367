/*
 * Builds the server side of the Modbus module around a single server panel that is created once in
 * the constructor. That panel gets the global default response timeout and a listener that
 * forwards its events to processInformationHolderEvent, and then it is registered as the one
 * information holder. getPanelContents and getNewInfoHolder both return that same panel.
 */
package modbus.server;

import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventListener;
import enode.common.interfac.IENodeModule;

import modbus.ENodeModuleModbusGlobalSettings;
import modbus.ENodeModuleModbusHandler;
import modbus.ENodeModuleModbusInformationHolder;

public class ENodeModuleModbusServerHandler extends ENodeModuleModbusHandler
{

  private final ENodeModuleModbusServerPanel serverPanel;
  
  public ENodeModuleModbusServerHandler(final IENodeModule ownerModule, final ENodeModuleModbusGlobalSettings eNodeModuleGlobalSettings)
  {
    // Field initialisers run after this call returns, so serverPanelEventListener is set before
    // the panel registers it below.
    super(ownerModule, eNodeModuleGlobalSettings, false);
    /*
     * Create the server panel.
     */
    serverPanel = new ENodeModuleModbusServerPanel(ownerModule);
    serverPanel.getServerInformation().setResponseTimeout(this.eNodeModuleGlobalSettings.getDefaultResponseTimeout());
    /*
     * Indicate that we want to know about child events.
     */
    serverPanel.addENodeModuleEventListener(serverPanelEventListener);
    addInfoHolder(serverPanel);
  }
  
  @Override
  public ENodeModuleModbusServerPanel getPanelContents()
  {
    return serverPanel;
  }
  
  /**
   * Listens to server panel activity and passes the events on for processing.  
   */
  private final ENodeModuleEventListener serverPanelEventListener = new ENodeModuleEventListener() 
  {
    @Override
    public void ENodeModuleEventOccured(ENodeModuleEvent event) 
    {
      processInformationHolderEvent(event);
    }
  };

  @Override
  public ENodeModuleModbusInformationHolder getNewInfoHolder()
  {
    // No new holder is created here, so every call returns the one panel already added in the
    // constructor.
    return serverPanel;
  }

}
