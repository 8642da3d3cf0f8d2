package app.mirovik;

/**
 * What an activity supplies through {@link ActivityProvider#getHolder()}: the hotspot flow
 * fetches it once fine location is granted. Its callers use no members of it.
 */
public final class ProfileTracker {
}
