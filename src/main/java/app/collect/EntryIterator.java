/*
 * Iterates the entries of a PersistentHashMapBuilder by handing hasNext, next and remove to one
 * TrieNodeIterator. The constructor gives that iterator eight EntryTrieIterator levels, each built
 * with this object so the entries they yield can reach the shared state.
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class EntryIterator<K, V> implements Iterator, KMappedMarker {

    public final TrieNodeIterator<K, V, Map.Entry<K, V>> state;

    public EntryIterator(PersistentHashMapBuilder<K, V> builder) {
        TrieIterator[] trieIteratorArr = new TrieIterator[8];
        for (int i = 0; i < 8; i++) {
            trieIteratorArr[i] = new EntryTrieIterator<>(this);
        }
        this.state = new TrieNodeIterator<>(builder, trieIteratorArr);
    }

    @Override
    public final boolean hasNext() {
        return this.state.hasNext();
    }

    @Override
    public final Object next() {
        return this.state.next();
    }

    @Override
    public final void remove() {
        this.state.remove();
    }

}
