package app.dispatch;

import android.net.ConnectivityManager;

/**
 * A connectivity query waiting to be answered: the connectivity to read and where the answer goes.
 */
public final class PendingResult {
    /** The system's connectivity service. */
    public static final class Connectivity {
        public final ConnectivityManager connectivityManager;

        public Connectivity(ConnectivityManager connectivityManager) {
            this.connectivityManager = connectivityManager;
        }
    }

    /** Takes the answer. */
    public interface Callback {
        void success(Object result);
    }

    public final Connectivity connectivity;
    public final Callback callback;

    public PendingResult(Connectivity connectivity, Callback callback) {
        this.connectivity = connectivity;
        this.callback = callback;
    }
}
