// Stand-in for androidx.compose.runtime.snapshots.SnapshotKt's global state (compose runtime 1.7.6; internal there): c is the lock, d the ids of the open snapshots.
package y0;

import java.util.BitSet;

public final class l_2 {
    /** The lock that guards d. */
    public static final Object c = new Object();
    /** The ids of the open snapshots. */
    public static IdSet d = new IdSet(new BitSet());

    private l_2() {
    }

    /** An immutable set of snapshot ids (SnapshotIdSet). */
    public static final class IdSet {
        private final BitSet ids;

        IdSet(BitSet ids) {
            this.ids = ids;
        }

        /** set(id): a copy that also holds the id. */
        public IdSet h(int id) {
            BitSet copy = (BitSet) ids.clone();
            copy.set(id);
            return new IdSet(copy);
        }

        /** Whether the id is in the set. */
        public boolean get(int id) {
            return ids.get(id);
        }
    }
}
