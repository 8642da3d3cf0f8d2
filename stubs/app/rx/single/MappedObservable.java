// Stand-in for io.reactivex.internal.operators.single.SingleFlatMap (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): Single.flatMap under the name the code gives it.
package app.rx.single;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class MappedObservable<T, R> extends Single<R> {
    private final SingleSource<? extends T> source;
    private final Function<? super T, ? extends R> mapper;

    /**
     * The value of source, handed to mapper; the single (or one-item observable) mapper answers
     * gives the result (the feed sections answer each page with one). A plain value answered instead is the result itself.
     */
    public MappedObservable(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        Single.wrap((SingleSource<T>) source).<R>flatMap(new Function<T, SingleSource<R>>() {
            @Override
            public SingleSource<R> apply(T value) throws Exception {
                Object result = mapper.apply(value);
                if (result instanceof SingleSource) {
                    return (SingleSource<R>) result;
                }
                if (result instanceof ObservableSource) {
                    return Observable.wrap((ObservableSource<R>) result).firstOrError();
                }
                return Single.just((R) result);
            }
        }).subscribe(observer);
    }
}
