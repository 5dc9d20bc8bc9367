// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** What a user may change in a module, saved with the project. */
public interface IENodeModuleRestrictions {
	Element saveToXMLElement(Document document);

	void loadFromXMLElement(Element element);
}
