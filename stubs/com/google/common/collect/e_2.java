// Stands in for Guava's immutable list under its shrunk name (com.google.common.collect.ImmutableList) with its builder; each shrunk call hands on to the served ImmutableList.
package com.google.common.collect;

import java.util.Collection;

public final class e_2 {
    /** The empty list. */
    public static final ImmutableList<Object> c = ImmutableList.of();

    private e_2() {
    }

    /** ImmutableList.copyOf(items) */
    public static <E> ImmutableList<E> p(Collection<? extends E> items) {
        return ImmutableList.copyOf(items);
    }

    /** ImmutableList.Builder */
    public static final class a_2<E> {
        private final ImmutableList.Builder<E> builder = ImmutableList.builder();

        /** add(item) */
        public a_2<E> c(E item) {
            builder.add(item);
            return this;
        }

        /** build() */
        public ImmutableList<E> i() {
            return builder.build();
        }
    }
}
