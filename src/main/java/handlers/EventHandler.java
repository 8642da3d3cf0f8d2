package handlers;

/** Handles an event. */
public interface EventHandler {
    void invoke(Object event);
}
