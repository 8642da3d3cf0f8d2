// Stand-in for kotlin.sequences.TakeWhileSequence (kotlin-stdlib) as the shrunk build specialised it: the leading elements that are callable descriptors (u20.a_2).
package v40;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class x_2 implements Sequence<Object> {
    private final Sequence<Object> taken;

    @SuppressWarnings("unchecked")
    public x_2(Sequence<?> sequence) {
        this.taken = SequencesKt.takeWhile((Sequence<Object>) sequence, element -> element instanceof u20.a_2);
    }

    @Override
    public Iterator<Object> iterator() {
        return taken.iterator();
    }
}
