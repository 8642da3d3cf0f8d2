/*
 * Text block with an optional role and inline formatting spans. It is built from a plain string or
 * from JSON that is either a bare string or an object whose keys may be capitalized or lower case.
 * From an object it derives a numeric type: 1 for an annotation role or a quote span, 2 for a
 * title or paratitle role, 3 when an HTML span is present. A nested handler wires SAX listeners
 * onto an element and exposes the parsed block only when it has content.
 */
package app.layout4;

import android.sax.Element;
import android.text.TextUtils;

import json.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class TextBlock {
    /**
     * Formatting span over the character offsets start to end, with a link target and raw HTML
     * taken from an optional attributes object.
     */
    public static final class Markup {
        public final int start, end;
        public final FormattingType formatting;
        public final String href;
        public final String html;

        public Markup(JsonElement json) {
            start = JsonUtils.getInt(json, "start", 0);
            end = JsonUtils.getInt(json, "end", 0);
            formatting = FormattingType.valueOf(JsonUtils.getInt(json, "formatting", 0));

            JsonObject jo = JsonUtils.getJsonObject("attributes", json);
            if (jo != null) {
                href = JsonUtils.getString(jo, "href", "");
                html = JsonUtils.getString(jo, "html", "");
                JsonUtils.getInt(jo, "width", 0);
                JsonUtils.getInt(jo, "height", 0);
            } else {
                href = null;
                html = null;
            }
        }
    }

    public enum FormattingType {
        UNDEFINED(0),
        BOLD(1),
        ITALIC(2),
        LINK(3),
        QUOTE(4),
        UPPERCASE(5),
        LOWERCASE(6),
        HTML(7);

        public final int value;

        FormattingType(int value) {
            this.value = value;
        }

        /**
         * Linear lookup by code; a code not in the table, such as 9, gives UNDEFINED instead of
         * throwing.
         */
        public static FormattingType valueOf(int value) {
            for (FormattingType v : values()) {
                if (v.value == value) {
                    return v;
                }
            }

            return UNDEFINED;
        }
    }

    public String text;
    /**
     * Stays 0 for plain strings, for objects with an unknown role, and for objects without a role.
     */
    public int type = 0;
    public final ArrayList markups = new ArrayList<>();
    public final ArrayList items = new ArrayList<>();

    public TextBlock() {
    }

    public TextBlock(String text) {
        this.text = text;
    }

    public TextBlock(JsonElement ja) {
        if (ja.isJsonPrimitive()) {
            text = ja.getAsString();
        } else if (ja.isJsonObject()) {
            JsonObject jo = ja.getAsJsonObject();
            text = JsonUtils.getFirstString(jo, "", "Text", "text");
            String role = JsonUtils.getFirstString(jo, null, "Role", "type");
            // Spans are read only when a role is present; an object with no Role or type key keeps
            // its text but gets no markups.
            if (role != null) {
                switch (role) {
                    case "annotation":
                        type = 1;
                        break;
                    case "title":
                        type = 2;
                        break;
                    case "paratitle":
                        type = 2;
                }
                JsonArray jaMarkups = null;
                // The lower-case key wins when both spellings are present.
                for (String name : new String[]{"markups", "Markups"}) {
                    JsonArray tmp = JsonUtils.getJsonArray(name, jo);
                    if (tmp != null) {
                        jaMarkups = tmp;
                        break;
                    }
                }
                if (jaMarkups != null) {
                    for (JsonElement je : jaMarkups) {
                        if (je.isJsonObject()) {
                            Markup m = new Markup(je);
                            // Style and link spans whose end is not past their start, such as
                            // start 5 and end 5, are skipped; QUOTE, HTML and UNDEFINED spans are
                            // kept even when empty.
                            if ((m.formatting == FormattingType.BOLD ||
                                    m.formatting == FormattingType.ITALIC ||
                                    m.formatting == FormattingType.LINK ||
                                    m.formatting == FormattingType.UPPERCASE ||
                                    m.formatting == FormattingType.LOWERCASE) &&
                                    m.end <= m.start) {
                                continue;
                            }
                            markups.add(m);
                            // A span's type overrides the role's type, and among the spans the
                            // last QUOTE or HTML one seen wins.
                            if (m.formatting == FormattingType.QUOTE) {
                                type = 1;
                            } else if (m.formatting == FormattingType.HTML) {
                                type = 3;
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean isEmpty() {
        // Markups alone don't make a block non-empty; only text or items do.
        return TextUtils.isEmpty(text) && items.size() == 0;
    }

    public static final class TextXmlHandler {
        public TextBlock text;

        /**
         * The start listener and the text-child listener get kind 1 and the rect-child listener
         * gets kind 0, and each receives this handler.
         */
        public TextXmlHandler(Element parent) {
            parent.setStartElementListener(new StartElementHandler(this, 1));
            parent.getChild("text").setEndTextElementListener(new TextEndHandler(this, 1));
            parent.getChild("rect").setEndTextElementListener(new RectEndHandler(this, 0));
        }

        public TextBlock getText() {
            // Gives null both when no block was set and when the block has no content, so callers
            // only need a null check.
            return text != null && !text.isEmpty() ? text : null;
        }
    }

    @Override
    public String toString() {
        // Can be null for a block made with the no-argument constructor.
        return text;
    }
}
