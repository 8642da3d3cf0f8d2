// Stand-in for the over-scroll update callbacks of the over-scroll bounce decoration library (not served), under the names this app gives them.
package gesture;

/** Told how far the content is pulled past its edge, and when the finger lets go. */
public interface GestureCallbacks {
    /** The content is now offset by distance pixels (positive: pulled down past its top). */
    void onOverScrollMoved(float distance);

    /** The finger was lifted while over-scrolled; the content bounces back. */
    void onScrollReleased();
}
