package poolingcontainer;

import java.util.ArrayList;

/**
 * The listeners a view in a pooling container (a recycler) has, told when the view's pool releases it.
 */
public final class PoolingContainerListenerHolder {
    private final ArrayList<Runnable> listeners = new ArrayList<>();

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** The view is released from its pool: every listener is told, last added first. */
    public void onRelease() {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).run();
        }
    }
}
