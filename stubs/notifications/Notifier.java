// Stand-in for a library-internal notifier interface under the shrunk build's name; only its callback type is named by the app.
package notifications;

public interface Notifier {

    /** Marks a receiver of the notifier's calls, which arrive through its other interfaces. */
    interface Callback {
    }
}
