// Stand-in for io.reactivex.internal.operators.observable.ObservableMap (RxJava 2.2.21, io.reactivex.rxjava2:rxjava): map under the name the code gives it.
package operators;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public final class ConvertedObservable<T, R> extends Observable<R> {
    private final Observable<T> source;
    private final Function<? super T, ? extends R> converter;

    /** Each item of source, converted. */
    public ConvertedObservable(ObservableSource<? extends T> source, Function<? super T, ? extends R> converter) {
        this.source = Observable.wrap((ObservableSource<T>) source);
        this.converter = converter;
    }

    /** The value of a single source, converted, as a stream of one item. */
    public ConvertedObservable(SingleSource<? extends T> source, Function<? super T, ? extends R> converter) {
        this.source = Single.wrap((SingleSource<T>) source).toObservable();
        this.converter = converter;
    }

    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        source.<R>map(converter).subscribe(observer);
    }

    /** Delivers the items on the main thread. */
    public Observable<R> observeOnMain() {
        return observeOn(AndroidSchedulers.mainThread());
    }
}
