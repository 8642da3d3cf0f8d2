package app.lambdas;

/**
 * Told of each event of one kind (a search run by the suggestion list, for one).
 */
public abstract class EventCallback<T> {

    /** Handles one event. */
    public abstract void onEvent(T event);
}
