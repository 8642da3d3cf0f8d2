// Stand-in for com.squareup.moshi.Moshi (not served by the registry) under its shrunk name: the JSON adapters of a catalogue client; a_2 is its Builder (a = the adapter factories, first wins). JSON itself is read and written by the served Gson (see r80.a_2).
package uy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class y_2 {
    /** The adapter factories, in priority order. */
    public final List<Object> factories;

    public y_2(a_2 builder) {
        this.factories = Collections.unmodifiableList(new ArrayList<>(builder.a));
    }

    /** Moshi.Builder */
    public static final class a_2 {
        /** The adapter factories, in priority order. */
        public final List<Object> a = new ArrayList<>();
    }
}
