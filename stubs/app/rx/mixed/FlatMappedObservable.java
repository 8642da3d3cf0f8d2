// Stand-in for io.reactivex.internal.operators.mixed.SingleFlatMapObservable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.flatMapObservable under the name the code gives it.
package app.rx.mixed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

@SuppressWarnings("unchecked")
public final class FlatMappedObservable<T, R> extends Observable<R> {
    private final SingleSource<? extends T> source;
    private final Function<? super T, ?> mapper;

    /** The value of source picks, through mapper, the observable whose items follow. */
    public FlatMappedObservable(SingleSource<? extends T> source, Function<? super T, ?> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        Single.wrap((SingleSource<T>) source).<R>flatMapObservable(value -> (ObservableSource<R>) mapper.apply(value)).subscribe(observer);
    }
}
