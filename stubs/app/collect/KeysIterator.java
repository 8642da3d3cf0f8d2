// Stand-in for the key iterator of Compose runtime's persistent hash map builder (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it.
package app.collect;

public final class KeysIterator<K, V> extends TrieNodeIterator<K, V, K> {
    public KeysIterator(PersistentHashMapBuilder<K, V> builder, TrieIterator[] iterators) {
        super(builder, iterators);
    }
}
