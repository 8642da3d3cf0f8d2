package scroll;

/**
 * Over-scrolling a view past its content.
 */
public final class OverScroll {
    private OverScroll() {
    }

    /** Told when the over-scroll state changes (e.g. it starts or ends). */
    public interface StateListener {
        void onScrollState(int state);
    }
}
