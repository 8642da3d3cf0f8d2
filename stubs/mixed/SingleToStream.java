// Stand-in for io.reactivex.internal.operators.mixed.SingleFlatMapObservable (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): flatMapObservable under the name the code gives it.
package mixed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import streams.Stream;

@SuppressWarnings("unchecked")
public final class SingleToStream<T, R> extends Stream<R> {
    private final Observable<T> source;
    private final Function<? super T, ?> mapper;

    /** The value of a single source picks, through mapper, the stream whose items follow. */
    public SingleToStream(SingleSource<? extends T> source, Function<? super T, ?> mapper) {
        this.source = Single.wrap((SingleSource<T>) source).toObservable();
        this.mapper = mapper;
    }

    /** The same for a source that emits its one value as an observable (a callable run as a stream). */
    public SingleToStream(ObservableSource<? extends T> source, Function<? super T, ?> mapper) {
        this.source = Observable.wrap((ObservableSource<T>) source);
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        source.<R>flatMap(value -> (ObservableSource<R>) mapper.apply(value)).subscribe(observer);
    }
}
