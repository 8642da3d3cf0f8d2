// Stand-in for a kotlin.sequences lambda (kotlin-stdlib, shrunk name t_2): b gives a sequence's iterator, for flattening.
package v40;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class t_2 {
    public static final Function1<Sequence<?>, Iterator<?>> b = Sequence::iterator;

    private t_2() {
    }
}
