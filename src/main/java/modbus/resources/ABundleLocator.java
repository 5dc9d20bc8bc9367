package modbus.resources;

import enode.common.generic.ENodeLocaliser;

import java.util.ResourceBundle;

public class ABundleLocator extends ENodeLocaliser.ENodeBundleLocator
{
  /**
   * _instance.
   * Our sole instance for locating the bundle associated with this package. 
   */
  private final static ABundleLocator _instance = new ABundleLocator();
  /**
   * Constructor (private). 
   */
  private ABundleLocator()
  {
    // Bundles for this package are found under the base name "BundleModbus", through one instance
    // built when the class loads.
    super("BundleModbus");
  }
  /**
   * getResourceBundle.
   * Returns the resource bundle for this package.
   * 
   * @return the resource bundle for this package.
   */
  public static ResourceBundle getResourceBundle()
  {
    return _instance.getBundle();
  }
  
}
