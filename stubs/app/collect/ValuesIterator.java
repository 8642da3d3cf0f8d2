// Stand-in for the value iterator of Compose runtime's persistent hash map builder (kotlinx.collections.immutable, internal there) under the name the vendored map code (app/collect) gives it.
package app.collect;

public final class ValuesIterator<K, V> extends TrieNodeIterator<K, V, V> {
    public ValuesIterator(PersistentHashMapBuilder<K, V> builder, TrieIterator[] iterators) {
        super(builder, iterators);
    }
}
