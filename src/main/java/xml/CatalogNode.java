package xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One element of a parsed XML answer of the service: its name, attributes, text and child
 * elements. A node filled by parse() stands for the document's root element.
 */
public class CatalogNode {
    public String name;
    public String text;
    public final HashMap<String, String> attributes = new HashMap<>();
    public final ArrayList<CatalogNode> children = new ArrayList<>();
    /** The first child element of each name. */
    public final HashMap<String, CatalogNode> childrenByName = new HashMap<>();

    public CatalogNode() {
    }

    public CatalogNode(String name) {
        this.name = name;
    }

    /** The attribute's value, or null when the element has no such attribute. */
    public String getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    public String attr(String attributeName) {
        return getAttribute(attributeName);
    }

    /** The first direct child of that name, or null. */
    public CatalogNode getChild(String childName) {
        return childrenByName.get(childName);
    }

    /** The first direct child of that name, or null. */
    public CatalogNode findChild(String childName) {
        return getChild(childName);
    }

    /** The element's name. */
    public String getTag() {
        return name;
    }

    /** The element's text content. */
    public String getValue() {
        return text;
    }

    public void addChild(CatalogNode child) {
        children.add(child);
        if (!childrenByName.containsKey(child.name)) {
            childrenByName.put(child.name, child);
        }
    }

    /** Drops the parsed content (attributes, text and children). */
    public void clear() {
        attributes.clear();
        children.clear();
        childrenByName.clear();
        text = null;
    }

    /** Frees the parsed content once it has been read. */
    public void release() {
        clear();
    }

    public void parseString(String content) throws XmlPullParserException, IOException {
        parse(new StringReader(content));
    }

    public void parseReader(Reader reader) throws XmlPullParserException, IOException {
        parse(reader);
    }

    /**
     * Reads a whole document into this node: this node becomes the root element.
     */
    public void parse(Reader reader) throws XmlPullParserException, IOException {
        clear();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        int event = parser.getEventType();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        if (event == XmlPullParser.START_TAG) {
            readElement(parser, this);
        }
    }

    /** Fills node from the element the parser stands on, up to its end tag. */
    private static void readElement(XmlPullParser parser, CatalogNode node) throws XmlPullParserException, IOException {
        node.name = parser.getName();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder content = null;
        int event = parser.next();
        while (event != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                CatalogNode child = new CatalogNode();
                readElement(parser, child);
                node.addChild(child);
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                if (content == null) {
                    content = new StringBuilder();
                }
                content.append(parser.getText());
            }
            event = parser.next();
        }
        if (content != null) {
            node.text = content.toString();
        }
    }

    @Override
    public String toString() {
        return "<" + name + " " + attributes + ">";
    }
}
