// Stand-in for a library-internal progress tracker under the shrunk build's name; only its listener type is named by the app.
package shared;

public interface ProgressTracker {

    /** Marks a receiver of progress updates, which arrive through its other interfaces. */
    interface Listener {
    }
}
