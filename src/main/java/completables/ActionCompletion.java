package completables;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;

/**
 * Runs the action and completes; fails with what the action threw.
 */
public final class ActionCompletion extends Completable {
    private final io.reactivex.functions.Action action;

    public ActionCompletion(io.reactivex.functions.Action action) {
        this.action = action;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.fromAction(action).subscribe(observer);
    }
}
