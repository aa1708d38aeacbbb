// Stand-in for the HTML browser library's ice.pilots.html4: a node of a shown page as handed to DOM event listeners
// (a name and attributes; no parent); the tree is not editable through it.
package ice.pilots.html4;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

public class DNode implements Node, EventTarget {
    private final String name;
    /** attribute names in lower case */
    final Map<String, String> attributes = new LinkedHashMap<>();

    DNode(String name) {
        this.name = name;
    }

    /** The attribute's value, "" when it has none (as DOM elements answer). */
    public String getAttribute(String attr) { String v = attributes.get(attr.toLowerCase()); return v == null ? "" : v; }
    public void removeAttribute(String attr) { attributes.remove(attr.toLowerCase()); }

    public String getNodeName() { return name; }
    public String getNodeValue() { return null; }
    public void setNodeValue(String v) { throw readOnly(); }
    public short getNodeType() { return ELEMENT_NODE; }
    public Node getParentNode() { return null; }
    public NodeList getChildNodes() { return EMPTY; }
    public Node getFirstChild() { return null; }
    public Node getLastChild() { return null; }
    public Node getPreviousSibling() { return null; }
    public Node getNextSibling() { return null; }
    /**
     * Gives null here although the node reports ELEMENT_NODE, whereas DOM elements give a
     * NamedNodeMap of their attributes; read attributes through getAttribute instead.
     */
    public NamedNodeMap getAttributes() { return null; }
    public Document getOwnerDocument() { return null; }
    public Node insertBefore(Node n, Node ref) { throw readOnly(); }
    public Node replaceChild(Node n, Node old) { throw readOnly(); }
    public Node removeChild(Node old) { throw readOnly(); }
    public Node appendChild(Node n) { throw readOnly(); }
    public boolean hasChildNodes() { return false; }
    public Node cloneNode(boolean deep) { throw readOnly(); }
    public void normalize() { }
    public boolean isSupported(String feature, String version) { return false; }
    public String getNamespaceURI() { return null; }
    public String getPrefix() { return null; }
    public void setPrefix(String prefix) { throw readOnly(); }
    public String getLocalName() { return name; }
    public boolean hasAttributes() { return !attributes.isEmpty(); }
    public String getBaseURI() { return null; }
    public short compareDocumentPosition(Node other) { throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "not supported"); }
    public String getTextContent() { return null; }
    public void setTextContent(String text) { throw readOnly(); }
    public boolean isSameNode(Node other) { return this == other; }
    public String lookupPrefix(String uri) { return null; }
    public boolean isDefaultNamespace(String uri) { return uri == null; }
    public String lookupNamespaceURI(String prefix) { return null; }
    /**
     * Only identity counts here, unlike DOM isEqualNode, which also treats separate nodes with
     * equal name, attributes and children as equal.
     */
    public boolean isEqualNode(Node other) { return this == other; }
    public Object getFeature(String feature, String version) { return null; }
    public Object setUserData(String key, Object data, UserDataHandler handler) { return null; }
    public Object getUserData(String key) { return null; }

    /**
     * A listener cannot be added or an event dispatched on these nodes; both throw, whereas a DOM
     * EventTarget accepts them.
     */
    public void addEventListener(String type, EventListener l, boolean capture) { throw readOnly(); }
    public void removeEventListener(String type, EventListener l, boolean capture) { }
    public boolean dispatchEvent(Event evt) { throw readOnly(); }

    private static DOMException readOnly() {
        return new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "the page's nodes are read-only here");
    }

    private static final NodeList EMPTY = new NodeList() {
        public Node item(int index) { return null; }
        public int getLength() { return 0; }
    };
}
