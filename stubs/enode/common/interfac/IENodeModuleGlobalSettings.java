// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

import java.beans.PropertyChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Settings that the host keeps once per module type and hands to every module of that type. */
public interface IENodeModuleGlobalSettings {
	Element saveToXMLElement(Document document);

	void loadFromXMLElement(Element element);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
