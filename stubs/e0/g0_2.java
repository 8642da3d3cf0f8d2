// Stand-in for a Compose foundation lazy-list state (compose foundation 1.7.6) under its shrunk name, as the vendored lambdas call it:
// b() and g() ask it to settle (scroll to its current target).
package e0;

public class g0_2 {
    /** The item the list shows first. */
    public int firstVisibleItemIndex;
    /** The item the list is moving to, or -1. */
    public int targetIndex = -1;

    /** Settles on the target item, if any. */
    public void b() {
        if (targetIndex >= 0) {
            firstVisibleItemIndex = targetIndex;
            targetIndex = -1;
        }
    }

    /** Drops a pending target. */
    public void g() {
        targetIndex = -1;
    }
}
