/*
 * Fills a map of service names to display names as parsed text elements end. Each text is paired
 * with the display name held in a ValueHolder, such as the one ServiceNameListener fills.
 */
package app.auth2;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.core.ValueHolder;

import java.util.HashMap;

public final class ServiceNameMapListener implements EndTextElementListener {
    public final HashMap serviceNames;
    public final ValueHolder displayNameHolder;

    public ServiceNameMapListener(HashMap serviceNames, ValueHolder displayNameHolder) {
        this.serviceNames = serviceNames;
        this.displayNameHolder = displayNameHolder;
    }

    /**
     * Null or empty text adds nothing. Text "news" with "Daily News" in the holder maps news to
     * Daily News; with an empty holder, news maps to itself. A repeated name replaces its earlier
     * entry.
     */
    public final void end(String text) {
        if (!TextUtils.isEmpty(text)) {
            ValueHolder holder = this.displayNameHolder;
            serviceNames.put(text, TextUtils.isEmpty((CharSequence) holder.value) ? text : (String) holder.value);
        }
    }
}
