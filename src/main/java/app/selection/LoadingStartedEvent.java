package app.selection;

/**
 * Posted when the library starts loading its items.
 */
public final class LoadingStartedEvent {
}
