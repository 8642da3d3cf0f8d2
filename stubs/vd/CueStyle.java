// Stand-in for the TTML cue style of the subtitle parser (androidx.media3 TtmlStyle, in media3-extractor, which isn't on the class path): a set of style properties; chain() fills the unset ones from an ancestor style.
package vd;

import java.util.HashMap;
import java.util.Map;

public final class CueStyle {
    private final Map<String, Object> properties = new HashMap<>();

    /** Takes every property this style doesn't set from the given ancestor; null changes nothing. */
    public CueStyle chain(CueStyle ancestor) {
        if (ancestor != null) {
            for (Map.Entry<String, Object> entry : ancestor.properties.entrySet()) {
                properties.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }
}
