package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;

/**
 * Completes when the source completes, and also when it fails: the error is dropped, so one failed start-up step does not stop the steps after it.
 */
public final class SafeCompletion extends Completable {
    private final io.reactivex.CompletableSource source;

    public SafeCompletion(io.reactivex.CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.wrap(source).onErrorComplete().subscribe(observer);
    }
}
