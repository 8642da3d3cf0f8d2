// Stand-in for kotlinx.collections.immutable.ImmutableMap (compose runtime's internal copy) under its shrunk name: a read-only map.
package r0;

public interface d_2<K, V> extends java.util.Map<K, V> {
}
