// Stand-in for the key iterator of Compose runtime's persistent hash map (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it: walks a node, read-only.
package app.collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class PersistentKeysIterator<K, V> implements Iterator<K> {
    private final TrieIterator[] iterators;

    public PersistentKeysIterator(TrieNode<K, V> node, TrieIterator[] iterators) {
        this.iterators = iterators;
        iterators[0].reset(node.buffer, node.buffer.length, 0);
    }

    @Override
    public boolean hasNext() {
        return iterators[0].hasNext();
    }

    @Override
    public K next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return (K) iterators[0].next();
    }
}
