package app.collect;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * One level of a trie walk: a cursor over an Object[] buffer that runs from index up to end.
 */
public abstract class TrieIterator<K, V, T> implements Iterator<T>, KMappedMarker {

    public Object[] buffer;

    public int index;

    public int end;

    public TrieIterator() {
        this.buffer = TrieNode.EMPTY.buffer;
    }

    /**
     * Mind the order here: the second argument becomes end and the third becomes the starting
     * index.
     */
    public final void reset(Object[] objArr, int i, int i2) {
        this.buffer = objArr;
        this.end = i;
        this.index = i2;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

}
