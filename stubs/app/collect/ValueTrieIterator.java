// Stand-in for the value walker of a trie node of Compose runtime's persistent hash map (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it.
package app.collect;

import java.util.NoSuchElementException;

public final class ValueTrieIterator<K, V> extends TrieIterator<K, V, V> {
    @Override
    public V next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        V value = (V) buffer[index + 1];
        index += 2;
        return value;
    }
}
