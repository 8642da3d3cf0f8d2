package app.collect;

import java.util.Iterator;

import kotlin.collections.AbstractCollection;

/**
 * A read-only values collection over a PersistentMap. Contains goes to the map's containsValue and
 * size to its size, while each iterator() walks the map's root through eight new ValueTrieIterator
 * levels.
 */
public final class PersistentValues<K, V> extends AbstractCollection<V> {

    public final PersistentMap<K, V> map;

    public PersistentValues(PersistentMap<K, V> map) {
        this.map = map;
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
        TrieNode<K, V> trieNode = this.map.root;
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new ValueTrieIterator<>();
        }
        return new PersistentValuesIterator<>(trieNode, trieIteratorArr);
    }
}
