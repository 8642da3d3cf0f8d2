// Stand-in for androidx.collection.ArrayMap's key iterator (androidx.collection:collection 1.4.5) under its shrunk name: hands on to the served iterator.
package collection;

import java.util.Iterator;

public final class KeySetIterator<K> implements Iterator<K> {
    private final Iterator<K> keys;

    public KeySetIterator(Iterator<K> keys) {
        this.keys = keys;
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public K next() {
        return keys.next();
    }

    @Override
    public void remove() {
        keys.remove();
    }
}
