package app.update;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * A node of a ConfigDocument: an element, or the document node itself, whose only element child
 * is the root element. Children are looked up by element name; attribute values are read and
 * written through AttributeAccessor, so they pass the same codecs.
 */
public class ConfigNode extends NodeWrapper {

    /**
     * Whether attribute values of this node, and of the nodes reached from it, are stored encoded.
     */
    private boolean encoded = false;

    public ConfigNode(Node node) {
        super(node);
    }

    void setEncoded(boolean encoded) {
        this.encoded = encoded;
    }

    private ConfigNode wrap(Node node) {
        ConfigNode child = new ConfigNode(node);
        child.setEncoded(encoded);
        return child;
    }

    private Document getOwnerDocument() {
        Node node = getDomNode();
        return (node.getNodeType() == Node.DOCUMENT_NODE) ? (Document) node : node.getOwnerDocument();
    }

    public String getName() {
        return getDomNode().getNodeName();
    }

    /**
     * The root element of the document that holds this node, or null when it has none yet.
     */
    public ConfigNode getRootElement() {
        Element root = getOwnerDocument().getDocumentElement();
        return (root == null) ? null : wrap(root);
    }

    /**
     * Makes the node the root element of this node's document, in place of the current one.
     */
    public void setNode(NodeWrapper node) {
        Document document = getOwnerDocument();
        Node element = node.getDomNode();
        if (element.getOwnerDocument() != document) {
            element = document.importNode(element, true);
        }
        Element root = document.getDocumentElement();
        if (root == null) {
            document.appendChild(element);
        }
        else if (root != element) {
            document.replaceChild(element, root);
        }
    }

    private List<ConfigNode> findChildren(String name) {
        List<ConfigNode> result = new ArrayList<ConfigNode>();
        NodeList children = getDomNode().getChildNodes();
        for (int i = 0, count = children.getLength(); i < count; i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(child.getNodeName()))) {
                result.add(wrap(child));
            }
        }
        return result;
    }

    /**
     * The child element with the given name at the given position among those of that name, or
     * null.
     */
    public ConfigNode getChild(String name, int index) {
        List<ConfigNode> children = findChildren(name);
        return (index >= 0 && index < children.size()) ? children.get(index) : null;
    }

    /**
     * The child element with the given name; when there is none and create is set, it is added.
     */
    public ConfigNode getElement(String name, boolean create) {
        ConfigNode child = getChild(name, 0);
        if (child == null && create) {
            child = addChild(name);
        }
        return child;
    }

    /**
     * The child elements with the given name in document order, or null when there is none.
     */
    public Iterator<ConfigNode> getChildren(String name) {
        List<ConfigNode> children = findChildren(name);
        return children.isEmpty() ? null : children.iterator();
    }

    /**
     * All child elements in document order, or null when there is none.
     */
    public Iterator<ConfigNode> getChildren() {
        return getChildren(null);
    }

    /**
     * The child elements with the given name in document order; empty, never null, when there is
     * none.
     */
    public Iterator<ConfigNode> childIterator(String name) {
        return findChildren(name).iterator();
    }

    public int countChildren(String name) {
        return findChildren(name).size();
    }

    /**
     * The number of DOM children of any kind: elements, text, comments.
     */
    public int getChildCount() {
        return getDomNode().getChildNodes().getLength();
    }

    public ConfigNode addChild(String name) {
        Element child = getOwnerDocument().createElement(name);
        getDomNode().appendChild(child);
        return wrap(child);
    }

    public void removeChild(ConfigNode child) {
        getDomNode().removeChild(child.getDomNode());
    }

    /**
     * The text child (text or CDATA) at the given position among the text children, or null.
     */
    public XmlTextValue getTextNode(int index) {
        NodeList children = getDomNode().getChildNodes();
        int found = 0;
        for (int i = 0, count = children.getLength(); i < count; i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                if (found == index) {
                    return new XmlTextValue((Text) child);
                }
                found++;
            }
        }
        return null;
    }

    private Element asElement() {
        return (Element) getDomNode();
    }

    /**
     * The attribute as an AttributeAccessor sharing this node's encoded flag, or null when absent.
     */
    public AttributeAccessor getAttributeNode(String name) {
        Attr attr = asElement().getAttributeNode(name);
        if (attr == null) {
            return null;
        }
        AttributeAccessor accessor = new AttributeAccessor(attr);
        accessor.setEncoded(encoded);
        return accessor;
    }

    public boolean hasAttribute(String name) {
        return asElement().hasAttribute(name);
    }

    public void removeAttribute(String name) {
        asElement().removeAttribute(name);
    }

    /**
     * The attribute's value, or null when absent.
     */
    public String getAttribute(String name) {
        AttributeAccessor accessor = getAttributeNode(name);
        return (accessor == null) ? null : accessor.getValue2();
    }

    public String getAttribute(String name, String defaultValue) {
        AttributeAccessor accessor = getAttributeNode(name);
        return (accessor == null) ? defaultValue : accessor.getValue2();
    }

    /**
     * The default is used only for a missing attribute; a value that is not a number throws.
     */
    public long getAttribute(String name, long defaultValue) {
        AttributeAccessor accessor = getAttributeNode(name);
        return (accessor == null) ? defaultValue : accessor.getLong();
    }

    public boolean getAttribute(String name, boolean defaultValue) {
        AttributeAccessor accessor = getAttributeNode(name);
        return (accessor == null) ? defaultValue : accessor.getBoolean();
    }

    /**
     * The default is used only for a missing attribute; a value that is not a number throws.
     */
    public int getIntAttribute(String name, int defaultValue) {
        AttributeAccessor accessor = getAttributeNode(name);
        return (accessor == null) ? defaultValue : accessor.getInt();
    }

    /**
     * A null value removes the attribute, so it reads back as absent.
     */
    public void setAttribute(String name, String value) {
        if (value == null) {
            removeAttribute(name);
            return;
        }
        Element element = asElement();
        if (!element.hasAttribute(name)) {
            element.setAttribute(name, "");
        }
        getAttributeNode(name).setValue2(value);
    }

    public void setAttribute(String name, boolean value) {
        setAttribute(name, String.valueOf(value));
    }

    public void setAttribute(String name, long value) {
        setAttribute(name, String.valueOf(value));
    }
}
