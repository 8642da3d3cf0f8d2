// Stand-in for androidx.collection.ArrayMap (androidx.collection:collection 1.4.5) under its shrunk name: the served map, whose key set is a CompactMap.KeySet iterated by a KeySetIterator.
package collection;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

public class CompactMap<K, V> extends androidx.collection.ArrayMap<K, V> {
    public CompactMap() {
        super();
    }

    @Override
    public Set<K> keySet() {
        return new KeySet(super.keySet());
    }

    /** The keys of the map; removing one removes its entry. */
    public final class KeySet extends AbstractSet<K> {
        private final Set<K> keys;

        KeySet(Set<K> keys) {
            this.keys = keys;
        }

        @Override
        public Iterator<K> iterator() {
            return new KeySetIterator<>(keys.iterator());
        }

        @Override
        public int size() {
            return keys.size();
        }

        @Override
        public boolean contains(Object key) {
            return keys.contains(key);
        }

        @Override
        public boolean remove(Object key) {
            return keys.remove(key);
        }
    }
}
