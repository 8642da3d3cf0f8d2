// Stand-in for kotlinx.collections.immutable.PersistentMap (compose runtime's internal copy) under its shrunk name: a read-only map that hands out a builder for changed copies.
package r0;

public interface d_2<K, V> extends java.util.Map<K, V> {
    /** A mutable builder starting from this map. */
    java.util.Map<K, V> builder();
}
