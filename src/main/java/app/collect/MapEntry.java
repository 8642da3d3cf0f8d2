/*
 * An entry handed out while iterating a builder. Its setValue writes the new value through to the
 * PersistentHashMapBuilder and then realigns the iterator that produced it, returning the old
 * value either way.
 */
package app.collect;

import java.util.Map;

import kotlin.jvm.internal.markers.KMutableMap;

public final class MapEntry<K, V> extends MapEntryBase<K, V> implements KMutableMap.Entry {

    public final EntryIterator<K, V> map;

    public V value;

    public MapEntry(EntryIterator<K, V> entries, K k, V v) {
        super(k, v);
        this.map = entries;
        this.value = v;
    }

    @Override
    public final V getValue() {
        return this.value;
    }

    @Override
    public final V setValue(V v) {
        V v2 = this.value;
        this.value = v;
        EntryIterator<K, V> entries = this.map;
        PersistentHashMapBuilder<K, V> builder = entries.state.builder;
        K key = getKey();
        // If the key has left the builder, only this entry's own value changes.
        if (builder.containsKey(key)) {
            TrieNodeIterator<K, V, Map.Entry<K, V>> trieNodeIterator = entries.state;
            // With more to read, the key at the iterator's current position is captured before the
            // put. It is then passed to replaceValue with its hash (0 for null), the builder's new
            // root and 0.
            if (trieNodeIterator.hasNext()) {
                trieNodeIterator.checkHasNext();
                TrieIterator trieIterator = trieNodeIterator.iterators[trieNodeIterator.currentIndex];
                Object currentKey = trieIterator.buffer[trieIterator.index];
                builder.put(key, v);
                entries.state.replaceValue(currentKey != null ? currentKey.hashCode() : 0, builder.root, (K) currentKey, 0);
            } else {
                builder.put(key, v);
            }
            // Copies the builder's modCount, as it stands after the put, into the iterator's
            // expectedModCount.
            entries.state.expectedModCount = builder.modCount;
        }
        return v2;
    }
}
