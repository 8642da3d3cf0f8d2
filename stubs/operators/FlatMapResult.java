// Stand-in for io.reactivex.internal.operators.single.SingleFlatMap (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): flatMap of a single under the name the code gives it.
package operators;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class FlatMapResult<T, R> extends Single<R> {
    private final Single<T> source;
    private final Function<? super T, ? extends SingleSource<? extends R>> mapper;

    /** The single that mapper makes of source's value. */
    @SuppressWarnings("unchecked")
    public FlatMapResult(SingleSource<? extends T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        this.source = Single.wrap((SingleSource<T>) source);
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        source.<R>flatMap(mapper).subscribe(observer);
    }
}
