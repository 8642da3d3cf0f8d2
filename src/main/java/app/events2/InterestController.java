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

}
