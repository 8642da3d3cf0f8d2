// Stand-in for io.reactivex.internal.operators.mixed.SingleFlatMapObservable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava) under the name the code gives it.
package app.rx;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

@SuppressWarnings("unchecked")
public final class FlatMapObservable<T, R> extends q00.l_2<R> {
    /** The value of source picks, through mapper, the observable whose items follow. */
    public FlatMapObservable(SingleSource<? extends T> source, Function<? super T, ?> mapper) {
        super(Single.wrap((SingleSource<T>) source).<R>flatMapObservable(value -> (ObservableSource<R>) mapper.apply(value)));
    }
}
