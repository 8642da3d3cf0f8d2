// Stand-in for kotlin.collections.CollectionsKt (kotlin-stdlib) under its shrunk name: S(items, klass) is filterIsInstance, collected into an ArrayList.
package s10;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class r_2 {
    private r_2() {
    }

    /** The items that are instances of klass, in order. */
    public static <R> ArrayList<R> S(Iterable<?> items, Class<R> klass) {
        return CollectionsKt.filterIsInstanceTo(items, new ArrayList<R>(), klass);
    }
}
