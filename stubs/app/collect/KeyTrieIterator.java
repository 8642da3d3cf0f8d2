// Stand-in for the key walker of a trie node of Compose runtime's persistent hash map (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it.
package app.collect;

import java.util.NoSuchElementException;

public final class KeyTrieIterator<K, V> extends TrieIterator<K, V, K> {
    @Override
    public K next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        K key = (K) buffer[index];
        index += 2;
        return key;
    }
}
