/*
 * Process-wide static map; getRadio returns the entry stored under key "radio", or null when none
 * is stored.
 */
package app.media2;

import java.util.LinkedHashMap;

public final class RadioRegistry {

    public static final LinkedHashMap registry = new LinkedHashMap();

    public static Radio getRadio() {
        return (Radio) registry.get("radio");
    }
}
