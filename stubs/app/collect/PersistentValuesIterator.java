// Stand-in for the value iterator of Compose runtime's persistent hash map (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it: walks a node, read-only.
package app.collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class PersistentValuesIterator<K, V> implements Iterator<V> {
    private final TrieIterator[] iterators;

    public PersistentValuesIterator(TrieNode<K, V> node, TrieIterator[] iterators) {
        this.iterators = iterators;
        iterators[0].reset(node.buffer, node.buffer.length, 0);
    }

    @Override
    public boolean hasNext() {
        return iterators[0].hasNext();
    }

    @Override
    public V next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return (V) iterators[0].next();
    }
}
