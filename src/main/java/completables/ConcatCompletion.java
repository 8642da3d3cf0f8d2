package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

/**
 * Runs the completables one after another and completes after the last; the first failure ends
 * the sequence.
 */
public final class ConcatCompletion extends Completable {
    private final Iterable<? extends CompletableSource> sources;

    public ConcatCompletion(Iterable<? extends CompletableSource> sources) {
        this.sources = sources;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.concat(sources).subscribe(observer);
    }
}
