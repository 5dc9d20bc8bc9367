/*
 * Holds one module-wide setting, the default response timeout, which starts at 1000 and changes
 * either through the setter, which notifies registered listeners, or by loading from XML.
 * saveToXMLElement writes the value as a text child of a new "save" element, and
 * loadFromXMLElement reads a child with the same name back, so the two names must stay in step.
 */
package modbus;

import enode.common.generic.XMLHelper;
import enode.common.interfac.IENodeModuleGlobalSettings;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ENodeModuleModbusGlobalSettings implements IENodeModuleGlobalSettings {

    private int defaultResponseTimeout = 1000;
    /**
     * Property name of defaultResponseTimeout.
     */
    public static final String PROP_DEFAULTRESPONSETIMEOUT = "defaultResponseTimeout";

    public int getDefaultResponseTimeout() {
        return this.defaultResponseTimeout;
    }

    public void setDefaultResponseTimeout(int defaultResponseTimeout) {
        final int oldDefaultResponseTimeout = this.defaultResponseTimeout;
        this.defaultResponseTimeout = defaultResponseTimeout;
        // PropertyChangeSupport sends no event when the old and new values are equal, so setting
        // 1000 while the value is already 1000 notifies no listener.
        this.propertyChangeSupport.firePropertyChange(ENodeModuleModbusGlobalSettings.PROP_DEFAULTRESPONSETIMEOUT, oldDefaultResponseTimeout, defaultResponseTimeout);
    }

    @Override
    public Element saveToXMLElement(Document document) {
        Element element = document.createElement("save");

        // Concatenating with an empty string turns the int into its decimal text, so 1000 becomes
        // "1000", which Integer.valueOf parses back on load.
        XMLHelper.addTextElement(document, element, "defaultResponseTimeout", "" + this.defaultResponseTimeout);

        return element;
    }

    @Override
    public void loadFromXMLElement(Element element) {

        try {
            // Assigns the field directly rather than through the setter, so loading a saved value
            // never fires a property change event.
            this.defaultResponseTimeout = Integer.valueOf(XMLHelper.getTextElement(element, "defaultResponseTimeout"));
        }
        catch (final Exception e) {
            // keep the current value if the element is missing or invalid
        }

    }

    /**
     * The Property change support.
     */
    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Adds a property change listener.
     *
     * @param listener the specified PropertyChangeListener
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a property change listener.
     *
     * @param listener the specified PropertyChangeListener
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }

}
