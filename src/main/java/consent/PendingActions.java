package consent;

import java.util.HashMap;

import appevents.SessionChanged;

/**
 * Actions that wait for an event, at most one per event type. An action that needs a signed-in
 * session waits for the session change; dropping it from {@link #pending} cancels it.
 */
public final class PendingActions {
    public final HashMap<Class<?>, Runnable> pending = new HashMap<>();

    /** Keeps the action until the session changes; a newer action replaces an older one. */
    public void enqueue(Runnable action) {
        pending.put(SessionChanged.class, action);
    }
}
