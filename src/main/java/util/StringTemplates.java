package util;

import java.util.Map;

/**
 * Fills text templates whose placeholders are written as keys such as "{price}".
 */
public final class StringTemplates {
    private StringTemplates() {
    }

    /** The template with every key of [values] replaced by its value (a null value by ""). */
    public static String replacePlaceholders(String template, Map<?, ?> values) {
        String result = template;
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            result = result.replace(String.valueOf(entry.getKey()), value == null ? "" : String.valueOf(value));
        }
        return result;
    }
}
