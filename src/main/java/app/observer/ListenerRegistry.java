/*
 * Keeps a LinkedList of listeners and implements the empty Observable.Listener itself.
 * removeListener drops the first entry that is equal to its argument and does nothing when there
 * is no match.
 */
package app.observer;

import java.util.LinkedList;

public final class ListenerRegistry implements Observable.Listener {
    public final void removeListener(Observable listener) {
        listeners.remove(listener);
    }

    public final LinkedList listeners = new LinkedList<>();
}
