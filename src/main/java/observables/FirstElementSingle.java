package observables;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;

/**
 * The first element the source emits; with no default, a source that ends empty fails with
 * NoSuchElementException.
 */
public final class FirstElementSingle<T> extends q00.r_2<T> {
    private final ObservableSource<T> source;
    private final T defaultItem;

    public FirstElementSingle(ObservableSource<T> source, T defaultItem) {
        this.source = source;
        this.defaultItem = defaultItem;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Observable<T> observable = Observable.wrap(source);
        (defaultItem != null ? observable.first(defaultItem) : observable.firstOrError()).subscribe(observer);
    }
}
