// Stand-in for kotlin.collections.CollectionsKt (kotlin-stdlib) under its shrunk name: g0 first, l0 joinToString, n0 last, t0 plus, B0 sortedWith, F0 toList; each hands on to the real function.
package s10;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class t_2 {
    private t_2() {
    }

    /** first(list) */
    public static <T> T g0(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    /**
     * joinToString(items, separator, prefix, postfix, transform) as the shrunk default-argument form: each bit of
     * mask set takes that argument's default (1 separator ", ", 2 prefix "", 4 postfix "", 8 limit, 16 truncated,
     * 32 transform).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String l0(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform,
            int mask) {
        return CollectionsKt.joinToString(items,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                -1, "...",
                (mask & 32) != 0 ? null : transform);
    }

    /** last(list) */
    public static <T> T n0(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    /** plus(collection, elements) */
    public static <T> List<T> t0(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.plus(collection, elements);
    }

    /** sortedWith(items, comparator) */
    public static <T> List<T> B0(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** toList(items) */
    public static <T> List<T> F0(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }
}
