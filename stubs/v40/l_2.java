// Stand-in for kotlin.sequences.SequencesKt (kotlin-stdlib) under its shrunk name: t(next, seed) is generateSequence(seed, next).
package v40;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class l_2 {
    private l_2() {
    }

    public static <T> Sequence<T> t(Function1<? super T, ? extends T> next, T seed) {
        return SequencesKt.generateSequence(seed, next);
    }
}
