// Stand-in for a media library's internal event dispatcher under the shrunk build's name; only its listener type is named by the app.
package mediacore;

public interface EventDispatcher {

    /** Marks a receiver of the dispatcher's events, which arrive through its other interfaces. */
    interface Listener {
    }
}
