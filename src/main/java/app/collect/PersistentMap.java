/*
 * An immutable hash map held as a TrieNode root plus a size. Lookups hash the key (0 for null) and
 * search the root starting from 0. Removal builds a new map around the node the root returns, and
 * builder() opens a PersistentHashMapBuilder seeded from this map.
 */
package app.collect;

import kotlin.collections.AbstractMap;

public class PersistentMap<K, V> extends AbstractMap<K, V> implements r0.d_2<K, V> {

    public static final PersistentMap EMPTY = new PersistentMap(TrieNode.EMPTY, 0);
    public final int size;
    public final TrieNode<K, V> root;

    public PersistentMap(TrieNode<K, V> root, int size) {
        this.root = root;
        this.size = size;
    }

    @Override
    public PersistentHashMapBuilder<K, V> builder() {
        return new PersistentHashMapBuilder<>(this);
    }

    @Override
    public boolean containsKey(Object k) {
        return this.root.containsKey(k != null ? k.hashCode() : 0, 0, k);
    }

    /** The entries, read-only, in the order the root holds them. */
    @Override
    public java.util.Set<java.util.Map.Entry<K, V>> getEntries() {
        java.util.LinkedHashSet<java.util.Map.Entry<K, V>> entries = new java.util.LinkedHashSet<>();
        Object[] buffer = this.root.buffer;
        // Steps through the root buffer two slots at a time, taking slot i as key and i + 1 as
        // value; the i + 1 < length test skips a trailing unpaired slot.
        for (int i = 0; i + 1 < buffer.length; i += 2) {
            entries.add(new MapEntryBase<>((K) buffer[i], (V) buffer[i + 1]));
        }
        return java.util.Collections.unmodifiableSet(entries);
    }

    public final PersistentMap withoutKey(Object obj, u0.a_2 owner) {
        TrieNode.Result remove = this.root.remove(obj, obj != null ? obj.hashCode() : 0, 0, owner);
        // A null result returns this same instance. Otherwise the size moves by sizeDelta, e.g. 5
        // with a delta of -1 gives 4.
        if (remove == null) {
            return this;
        }
        return new PersistentMap<>(remove.node, this.size + remove.sizeDelta);
    }

    @Override
    public V get(Object k) {
        return this.root.get(k != null ? k.hashCode() : 0, 0, k);
    }
}
