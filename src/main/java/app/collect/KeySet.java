/*
 * A mutable key-set view over a PersistentHashMapBuilder. Membership, removal, size and clear all
 * act on the builder itself, so changes show in the map at once, while adding keys is refused.
 */
package app.collect;

import java.util.Iterator;

import kotlin.collections.AbstractMutableSet;

public final class KeySet<K, V> extends AbstractMutableSet<K> {

    public final PersistentHashMapBuilder<K, V> map;

    public KeySet(PersistentHashMapBuilder<K, V> builder) {
        this.map = builder;
    }

    @Override
    public final boolean add(K k) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey((K) obj);
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final Iterator<K> iterator() {
        // Each call builds eight new KeyTrieIterator levels, so separate iterators never share
        // level state.
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new KeyTrieIterator<>();
        }
        return new KeysIterator<>(this.map, trieIteratorArr);
    }

    @Override
    public final boolean remove(Object obj) {
        // Checking first lets a missing key return false without calling the builder's remove, at
        // the cost of two lookups for a present key.
        if (!this.map.containsKey((K) obj)) {
            return false;
        }
        this.map.remove((K) obj);
        return true;
    }
}
