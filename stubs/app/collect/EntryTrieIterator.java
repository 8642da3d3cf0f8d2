// Stand-in for the entry walker of a trie node of Compose runtime's persistent hash map builder (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it:
// its entries write through to the builder.
package app.collect;

import java.util.Map;
import java.util.NoSuchElementException;

public final class EntryTrieIterator<K, V> extends TrieIterator<K, V, Map.Entry<K, V>> {
    private final EntryIterator<K, V> parent;

    public EntryTrieIterator(EntryIterator<K, V> parent) {
        this.parent = parent;
    }

    @Override
    public Map.Entry<K, V> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        MapEntry<K, V> entry = new MapEntry<>(parent, (K) buffer[index], (V) buffer[index + 1]);
        index += 2;
        return entry;
    }
}
