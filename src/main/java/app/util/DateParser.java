package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the dates of the XML answers: "yyyy-MM-dd'T'HH:mm:ss" (UTC, optionally with fractions
 * and a trailing Z) or a plain "yyyy-MM-dd".
 */
public final class DateParser {
    private DateParser() {
    }

    public static Date parse(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("No date", 0);
        }
        String value = text.trim();
        if (value.endsWith("Z")) {
            value = value.substring(0, value.length() - 1);
        }
        int fraction = value.indexOf('.');
        if (fraction > 0) {
            value = value.substring(0, fraction);
        }
        SimpleDateFormat format = new SimpleDateFormat(value.indexOf('T') > 0 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(value);
    }
}
