package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

/**
 * Runs one step after another: completes when the second step completes, and fails as soon as
 * either step fails (the second is not started when the first fails).
 */
public final class ChainedSource extends Completable {
    private final CompletableSource first;
    private final CompletableSource second;

    public ChainedSource(CompletableSource first, CompletableSource second) {
        this.first = first;
        this.second = second;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.wrap(first).andThen(second).subscribe(observer);
    }
}
