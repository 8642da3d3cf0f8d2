// Stand-in for com.google.firebase.firestore.model.DocumentKey (Cloud Firestore, not served by the registry; shrunk name i_2): d is the empty key set; a key set's d(key) adds a key.
package qj;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class i_2 {
    /** The empty key set. */
    public static final KeySet d = new KeySet(Collections.<i_2>emptySet());

    /** An immutable set of document keys. */
    public static final class KeySet {
        public final Set<i_2> keys;

        KeySet(Set<i_2> keys) {
            this.keys = keys;
        }

        /** A copy that also holds key. */
        public KeySet d(i_2 key) {
            Set<i_2> copy = new LinkedHashSet<>(keys);
            copy.add(key);
            return new KeySet(Collections.unmodifiableSet(copy));
        }
    }
}
