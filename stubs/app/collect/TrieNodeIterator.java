// Stand-in for the builder iterator base of Compose runtime's persistent hash map (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it:
// walks the builder's node with the first of its trie iterators; fails fast on an outside change and can remove what it returned.
package app.collect;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class TrieNodeIterator<K, V, T> implements Iterator<T> {
    public final PersistentHashMapBuilder<K, V> builder;
    public final TrieIterator[] iterators;
    public int currentIndex;
    public int expectedModCount;
    private Object lastKey;
    private boolean canRemove;

    public TrieNodeIterator(PersistentHashMapBuilder<K, V> builder, TrieIterator[] iterators) {
        this.builder = builder;
        this.iterators = iterators;
        this.expectedModCount = builder.modCount;
        Object[] buffer = builder.root.buffer;
        iterators[0].reset(buffer, buffer.length, 0);
    }

    @Override
    public boolean hasNext() {
        return iterators[currentIndex].hasNext();
    }

    public final void checkHasNext() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
    }

    @Override
    public T next() {
        if (builder.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        checkHasNext();
        TrieIterator iterator = iterators[currentIndex];
        lastKey = iterator.buffer[iterator.index];
        canRemove = true;
        return (T) iterator.next();
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        if (builder.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        TrieIterator iterator = iterators[currentIndex];
        Object nextKey = iterator.hasNext() ? iterator.buffer[iterator.index] : null;
        boolean more = iterator.hasNext();
        builder.remove(lastKey);
        Object[] buffer = builder.root.buffer;
        iterator.reset(buffer, buffer.length, more ? builder.root.indexOf(nextKey) : buffer.length);
        expectedModCount = builder.modCount;
        canRemove = false;
    }

    /** Puts the walk back on the key in a rebuilt node. */
    public final void replaceValue(int hash, TrieNode<K, V> root, K key, int shift) {
        Object[] buffer = root.buffer;
        int index = root.indexOf(key);
        iterators[currentIndex].reset(buffer, buffer.length, index < 0 ? buffer.length : index);
    }
}
