// Stand-in for the reader service's XML writer: builds the answers of the stand-in service's XML commands.
package servicestub;

import java.util.ArrayDeque;
import java.util.Deque;

/** A small streaming XML writer: open/attr/text/close, escaping text and attribute values. */
final class XmlOut {
    private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    private final Deque<String> open = new ArrayDeque<>();
    private boolean tagOpen;

    XmlOut start(String name) {
        closeTag();
        out.append('<').append(name);
        open.push(name);
        tagOpen = true;
        return this;
    }

    /** An attribute of the element just started; a null value is left out. */
    XmlOut attr(String name, Object value) {
        if (value != null) {
            out.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
        }
        return this;
    }

    XmlOut text(Object value) {
        closeTag();
        if (value != null) {
            out.append(escape(String.valueOf(value)));
        }
        return this;
    }

    XmlOut end() {
        String name = open.pop();
        if (tagOpen) {
            out.append("/>");
            tagOpen = false;
        } else {
            out.append("</").append(name).append('>');
        }
        return this;
    }

    /** A whole element holding only text; a null value writes nothing. */
    XmlOut element(String name, Object value) {
        if (value == null) {
            return this;
        }
        return start(name).text(value).end();
    }

    private void closeTag() {
        if (tagOpen) {
            out.append('>');
            tagOpen = false;
        }
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) {
            end();
        }
        return out.toString();
    }

    static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
