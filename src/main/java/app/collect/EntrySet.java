/*
 * A mutable entry-set view over a PersistentHashMapBuilder: size and clear go straight to the
 * builder, and each iterator() call returns a fresh EntryIterator over it.
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;

public final class EntrySet<K, V> extends AbstractEntrySet {

    public final PersistentHashMapBuilder<K, V> map;

    public EntrySet(PersistentHashMapBuilder<K, V> builder) {
        this.map = builder;
    }

    @Override
    public final boolean add(Object obj) {
        // A non-entry argument fails this cast with ClassCastException before the
        // unsupported-operation error is thrown.
        Map.Entry entry = (Map.Entry) obj;
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        return new EntryIterator<>(this.map);
    }
}
