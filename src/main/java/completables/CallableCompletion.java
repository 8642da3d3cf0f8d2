package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;

/**
 * Calls the callable, drops its result and completes; fails with what it threw.
 */
public final class CallableCompletion extends Completable {
    private final java.util.concurrent.Callable<?> callable;

    public CallableCompletion(java.util.concurrent.Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.fromCallable(callable).subscribe(observer);
    }
}
