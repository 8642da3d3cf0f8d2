// Stand-in for kotlin.sequences.SequencesKt (kotlin-stdlib) under its shrunk name: v drop, w filter, B toList; each hands on to the real function.
package v40;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class u_2 {
    private u_2() {
    }

    public static <T> Sequence<T> v(Sequence<? extends T> sequence, int count) {
        return SequencesKt.drop((Sequence<T>) sequence, count);
    }

    public static <T> Sequence<T> w(Sequence<? extends T> sequence, Function1<? super T, Boolean> predicate) {
        return SequencesKt.filter((Sequence<T>) sequence, predicate);
    }

    public static <T> List<T> B(Sequence<? extends T> sequence) {
        return SequencesKt.toList((Sequence<T>) sequence);
    }
}
