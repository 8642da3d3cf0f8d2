package app.util;

import android.text.TextUtils;

import xml.CatalogNode;

/**
 * Readers of attribute values of the catalog XML; a missing or malformed value gives the
 * caller's default.
 */
public final class XmlValues {

    private XmlValues() {
    }

    /** The node's attribute, or {@code defaultValue} when it is missing or empty. */
    public static String optGetValue(CatalogNode node, String attributeName, String defaultValue) {
        String value = node.getAttribute(attributeName);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** "1" or "true" (any case) is true; anything else, or nothing, is false. */
    public static boolean parseBoolean(String value) {
        return DateFormats.parseFlag(value);
    }

    /** The number in {@code radix}, or {@code defaultValue} when there is none. */
    public static int parseInt(int radix, int defaultValue, String value) {
        return DateFormats.parseIntOrDefault(radix, defaultValue, value);
    }
}
