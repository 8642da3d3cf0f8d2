package reactive.operators;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.functions.Action;

/**
 * Runs the action when subscribed and completes when it returns (or fails with what it throws).
 */
public final class ActionSource extends Completable {
    private final Action action;

    public ActionSource(Action action) {
        this.action = action;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.fromAction(action).subscribe(observer);
    }
}
