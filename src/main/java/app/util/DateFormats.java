package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Readers of the values in server answers (flags, numbers, prices, dates) and a resource id
 * lookup by name. A missing or malformed value gives the caller's default.
 */
public final class DateFormats {

    /** The date form of the XML answers, e.g. "2024-03-05". */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** The same plain date format, under the name the account parser reads. */
    public static final SimpleDateFormat simple = dateFormat;

    private DateFormats() {
    }

    /** "1" or "true" (any case) is true; anything else, or nothing, is false. */
    public static boolean parseFlag(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    /** The number in {@code radix}, or {@code defaultValue} when there is none. */
    public static int parseIntOrDefault(int radix, int defaultValue, String value) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim(), radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A decimal number, or {@code defaultValue} when there is none. */
    public static int parseErrorCode(int defaultValue, String value) {
        return parseIntOrDefault(10, defaultValue, value);
    }

    /** A position (index), or {@code defaultValue} when there is none. */
    public static int parsePosition(int defaultValue, String value) {
        return parseIntOrDefault(10, defaultValue, value);
    }

    /** A price such as "4.90" (a comma as decimal mark is accepted); 0 when there is none. */
    public static float parsePrice(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The id of the resource {@code name} of {@code type} ("id", "string" ...); 0 when there is none. */
    public static int getResourceId(Context context, String type, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
