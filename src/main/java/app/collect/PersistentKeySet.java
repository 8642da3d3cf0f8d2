/*
 * A read-only key set over a PersistentMap. Contains and size ask the map, and iterator() walks
 * the map's root with eight fresh KeyTrieIterator levels inside a PersistentKeysIterator.
 */
package app.collect;

import java.util.Iterator;

import kotlin.collections.AbstractSet;

public final class PersistentKeySet<K, V> extends AbstractSet<K> implements r0.b_2<K> {

    public final PersistentMap<K, V> map;

    public PersistentKeySet(PersistentMap<K, V> map) {
        this.map = map;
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
        // The map's root field is final, so each iterator walks one fixed tree.
        TrieNode<K, V> trieNode = this.map.root;
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new KeyTrieIterator<>();
        }
        return new PersistentKeysIterator<>(trieNode, trieIteratorArr);
    }

}
