// Stand-in for kotlinx.collections.immutable.ImmutableSet (compose runtime's internal copy) under its shrunk name: a read-only set.
package r0;

public interface b_2<E> extends java.util.Set<E> {
}
