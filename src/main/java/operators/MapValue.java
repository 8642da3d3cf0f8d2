/*
 * Applies the mapper to the source's one value by handing a SingleMap of both to the superclass
 * constructor.
 */
package operators;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;

/**
 * The value of a single source, mapped.
 */
public final class MapValue<T, R> extends q00.r_2<R> {
    public MapValue(SingleSource<T> source, Function<? super T, ? extends R> mapper) {
        super(new SingleMap<>(source, mapper));
    }
}
