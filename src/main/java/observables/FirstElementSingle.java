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
    private final org.reactivestreams.Publisher<T> publisher;
    private final T defaultItem;

    public FirstElementSingle(ObservableSource<T> source, T defaultItem) {
        this.source = source;
        this.publisher = null;
        this.defaultItem = defaultItem;
    }

    /** The same over a flowable source (an event bus stream). */
    public FirstElementSingle(org.reactivestreams.Publisher<T> publisher, T defaultItem) {
        this.source = null;
        this.publisher = publisher;
        this.defaultItem = defaultItem;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        if (publisher != null) {
            io.reactivex.Flowable<T> flowable = io.reactivex.Flowable.fromPublisher(publisher);
            (defaultItem != null ? flowable.first(defaultItem) : flowable.firstOrError()).subscribe(observer);
            return;
        }
        Observable<T> observable = Observable.wrap(source);
        (defaultItem != null ? observable.first(defaultItem) : observable.firstOrError()).subscribe(observer);
    }
}
