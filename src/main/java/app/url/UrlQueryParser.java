/*
 * Turns the query part of a URL-like string into a map of keys and values.
 */
package app.url;

import android.text.TextUtils;

import java.util.HashMap;

public abstract class UrlQueryParser
{
    public static HashMap parseQuery(final String s) {
        final HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(s)) {
            // Parsing starts after the first "?". With no "?", indexOf gives -1, so the whole
            // string is parsed.
            for (final String str : s.substring(s.indexOf("?") + 1).split("&")) {
                // Splits on the first "=" only, so "a=b=c" maps a to "b=c". Pieces without "=" are
                // dropped, and a later duplicate key overwrites an earlier one. Values are not
                // URL-decoded. For example, "x?a=1&b=&c" yields {a="1", b=""}.
                final int index = str.indexOf("=");
                if (index != -1) {
                    if (index == str.length() - 1) {
                        hashMap.put(str.substring(0, index), "");
                    }
                    else {
                        hashMap.put(str.substring(0, index), str.substring(index + 1));
                    }
                }
            }
        }
        return hashMap;
    }
}
