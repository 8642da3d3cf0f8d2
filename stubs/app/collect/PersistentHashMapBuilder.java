// Stand-in for the builder of Compose runtime's persistent hash map (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it: a mutable map over a trie node, counting its changes.
package app.collect;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class PersistentHashMapBuilder<K, V> extends AbstractMap<K, V> {
    public TrieNode<K, V> root;
    public int size;
    /** Changed on each structural change, so iterators can tell an outside change. */
    public int modCount;

    public PersistentHashMapBuilder(PersistentMap<K, V> map) {
        this.root = map.root;
        this.size = map.size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        return root.containsKey(key != null ? key.hashCode() : 0, 0, key);
    }

    @Override
    public boolean containsValue(Object value) {
        return root.containsValue(value);
    }

    @Override
    public V get(Object key) {
        return root.get(key != null ? key.hashCode() : 0, 0, key);
    }

    @Override
    public V put(K key, V value) {
        int i = root.indexOf(key);
        V old = i < 0 ? null : (V) root.buffer[i + 1];
        root = root.put(key, value);
        if (i < 0) {
            size++;
            modCount++;
        }
        return old;
    }

    @Override
    public V remove(Object key) {
        int i = root.indexOf(key);
        if (i < 0) {
            return null;
        }
        V old = (V) root.buffer[i + 1];
        root = root.without(i);
        size--;
        modCount++;
        return old;
    }

    @Override
    public void clear() {
        root = TrieNode.EMPTY;
        size = 0;
        modCount++;
    }

    /** The map as it is now, no longer changed by this builder. */
    public PersistentMap<K, V> build() {
        return new PersistentMap<>(root, size);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new EntrySet<>(this);
    }

    @Override
    public Set<K> keySet() {
        return new KeySet<>(this);
    }

    @Override
    public Collection<V> values() {
        return new ValueCollection<>(this);
    }
}
