// Stand-in for io.reactivex.internal.operators.observable.ObservableFlatMap (RxJava 2.2.21, io.reactivex.rxjava2:rxjava) under the name the code gives it: each item is mapped, and a source the mapper answers is flattened into the result.
package app.rx;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

@SuppressWarnings("unchecked")
public final class MappedObservable<T, R> extends q00.l_2<R> {
    /**
     * Each item of source is handed to mapper. When mapper answers with an observable (or a
     * single, or a maybe), its items follow in the result; any other answer is the next item itself.
     */
    public MappedObservable(ObservableSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        super(Observable.wrap((ObservableSource<T>) source).flatMap(new Function<T, ObservableSource<R>>() {
            @Override
            public ObservableSource<R> apply(T item) throws Exception {
                Object result = mapper.apply(item);
                if (result instanceof ObservableSource) {
                    return (ObservableSource<R>) result;
                }
                if (result instanceof SingleSource) {
                    return io.reactivex.Single.wrap((SingleSource<R>) result).toObservable();
                }
                if (result instanceof MaybeSource) {
                    return io.reactivex.Maybe.wrap((MaybeSource<R>) result).toObservable();
                }
                return Observable.just((R) result);
            }
        }));
    }
}
