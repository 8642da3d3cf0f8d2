package app.events2;

import app.core.ValueHolder;

public final class InterestController {

    /**
     * Single shared instance; its three o10.a_2 fields are created once with it.
     */
    public static final InterestController shared = new InterestController();

    public final o10.a_2<Boolean> loadingState = new o10.a_2<>();

    public final o10.a_2<Boolean> refreshState = new o10.a_2<>();

    public final o10.a_2<ValueHolder<Throwable>> errorEvents = new o10.a_2<>();

    /**
     * Whether the interests can be followed: the current answer of StatusViewModel.isReady on
     * subscription, then again on every change of the three states above.
     */
    public final io.reactivex.Observable<Boolean> ready = io.reactivex.Observable.<Object>merge(loadingState, refreshState, errorEvents)
            .map(change -> app.status.StatusViewModel.isReady())
            .startWith(io.reactivex.Observable.fromCallable(app.status.StatusViewModel::isReady));

}
