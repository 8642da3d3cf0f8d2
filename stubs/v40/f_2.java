// Stand-in for kotlin.sequences.FlatteningSequence (kotlin-stdlib) under its shrunk name: each element transformed, then the iterator of the result flattened in.
package v40;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * iterator() collects every flattened element into a list up front, unlike kotlin-stdlib's
 * FlatteningSequence, which flattens lazily.
 */
public final class f_2<T, R, E> implements Sequence<E> {
    private final Sequence<T> sequence;
    private final Function1<? super T, ? extends R> transformer;
    private final Function1<? super R, ? extends Iterator<? extends E>> iterator;

    public f_2(Sequence<T> sequence, Function1<? super T, ? extends R> transformer, Function1<? super R, ? extends Iterator<? extends E>> iterator) {
        this.sequence = sequence;
        this.transformer = transformer;
        this.iterator = iterator;
    }

    @Override
    public Iterator<E> iterator() {
        List<E> all = new ArrayList<>();
        for (Iterator<T> outer = sequence.iterator(); outer.hasNext(); ) {
            Iterator<? extends E> inner = iterator.invoke(transformer.invoke(outer.next()));
            while (inner.hasNext()) {
                all.add(inner.next());
            }
        }
        return all.iterator();
    }
}
