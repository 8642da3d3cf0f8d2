package app.hub;

import app.core.Event;

/**
 * The states of a publications screen, none carrying data: loading, success and failure, and the
 * two requests that start it over, restart (the list was dropped and loads again) and reload.
 */
public abstract class ViewStateEvent extends Event {

    public static final class LoadingState extends ViewStateEvent {
    }

    public static final class SuccessState extends ViewStateEvent {
    }

    public static final class FailureState extends ViewStateEvent {
    }

    /** The list was dropped and loads again from the start (a refresh or restart). */
    public static final class Restart extends ViewStateEvent {
    }

    /** The screen is asked to load its content again. */
    public static final class Reload extends ViewStateEvent {
    }

}
