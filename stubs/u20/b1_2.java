// Stand-in for a lambda of kotlin-reflect's type-parameter utilities (kotlin-reflect internals, shrunk in the app; the served kotlin-reflect has them under their own names and types): b gives a callable's type parameters as a sequence.
package u20;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class b1_2 {
    public static final Function1<Object, Sequence<y0_2>> b = callable -> CollectionsKt.asSequence(((v_2) callable).getTypeParameters());

    private b1_2() {
    }
}
