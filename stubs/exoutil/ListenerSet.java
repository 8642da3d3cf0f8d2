// Stand-in for com.google.android.exoplayer2.util.ListenerSet (com.google.android.exoplayer:exoplayer-common 2.19.1, not served): only the event callback type is used.
package exoutil;

public final class ListenerSet {

    private ListenerSet() {
    }

    public interface Event<T> {
        void invoke(T listener);
    }
}
