package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * Completes when the source has delivered its result, which is dropped; fails when the source
 * fails. The source is a single or an observable.
 */
public final class ObservableSource<T> extends Completable {
    private final Completable source;

    public ObservableSource(SingleSource<T> source) {
        this.source = Single.wrap(source).ignoreElement();
    }

    public ObservableSource(io.reactivex.ObservableSource<T> source) {
        this.source = Observable.wrap(source).ignoreElements();
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(observer);
    }
}
