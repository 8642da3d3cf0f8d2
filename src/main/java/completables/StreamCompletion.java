package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;

/**
 * Completes when the stream completes, ignoring its elements; fails when the stream fails.
 */
public final class StreamCompletion extends Completable {
    private final io.reactivex.ObservableSource<?> source;

    public StreamCompletion(io.reactivex.ObservableSource<?> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Observable.wrap(source).ignoreElements().subscribe(observer);
    }
}
