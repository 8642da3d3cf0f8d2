package app.hub;

import app.core.Event;

/**
 * A closed set of three states: loading, success and failure, none carrying data.
 */
public abstract class ViewStateEvent extends Event {

    public static final class LoadingState extends ViewStateEvent {
    }

    public static final class SuccessState extends ViewStateEvent {
    }

    public static final class FailureState extends ViewStateEvent {
    }

}
