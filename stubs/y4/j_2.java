// Stand-in for com.google.android.exoplayer2.util.ListenerSet (exoplayer-common 2.19.1, not served by the registry; the shrunk build carried exoplayer 2 beside media3): a_2 is its Event, invoke(listener) delivers one event to a listener.
package y4;

public final class j_2 {
    private j_2() {
    }

    public interface a_2<T> {
        void invoke(T listener);
    }
}
