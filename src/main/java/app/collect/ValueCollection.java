package app.collect;

import java.util.Iterator;

import kotlin.collections.AbstractMutableCollection;

/**
 * A mutable values view over a PersistentHashMapBuilder. Contains, size and clear go to the
 * builder, adds are refused, and each iterator() builds a ValuesIterator with eight fresh
 * ValueTrieIterator levels.
 */
public final class ValueCollection<K, V> extends AbstractMutableCollection<V> {

    public final PersistentHashMapBuilder<K, V> map;

    public ValueCollection(PersistentHashMapBuilder<K, V> builder) {
        this.map = builder;
    }

    @Override
    public final boolean add(V v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Clearing this view clears the whole map, keys included.
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    @Override
    public final Iterator<V> iterator() {
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new ValueTrieIterator<>();
        }
        return new ValuesIterator<>(this.map, trieIteratorArr);
    }
}
