// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.generic;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Small helpers for reading and writing DOM elements. */
public class XMLHelper {

	/** Appends a child element named name that holds text. */
	public static void addTextElement(Document document, Element parent, String name, String text) {
		Element element = document.createElement(name);
		element.setTextContent(text);
		parent.appendChild(element);
	}

	/** The text of the first child element named name, or null when there is none. */
	public static String getTextElement(Element parent, String name) {
		Element child = getChildByTagName(parent, name);
		return child == null ? null : child.getTextContent();
	}

	/** The child elements, in document order. */
	public static ArrayList<Element> getElementChildren(Element parent) {
		ArrayList<Element> children = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}

	/** The first child element named name, or null. */
	public static Element getChildByTagName(Element parent, String name) {
		for (Element child : getElementChildren(parent)) {
			if (child.getTagName().equals(name)) {
				return child;
			}
		}
		return null;
	}
}
