// Stand-in for the Android transport runtime's EventInternal (not served by the registry): a stored event's named values; toBuilder() copies them so more can be added.
package eventmodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EventData {
    public final Map<String, String> values;

    public EventData(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public Builder toBuilder() {
        return new Builder(values);
    }

    public static final class Builder {
        private final Map<String, String> values;

        Builder(Map<String, String> values) {
            this.values = new HashMap<>(values);
        }

        /** Sets a value; a value already under that name is replaced. */
        public Builder put(String name, String value) {
            values.put(name, value);
            return this;
        }

        public EventData build() {
            return new EventData(values);
        }
    }
}
