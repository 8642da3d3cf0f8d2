/*
 * Immutable holder for one ConnectivityManager reference that is given at construction.
 */
package app.network;

import android.net.ConnectivityManager;

public final class ConnectivityHolder {
    public final ConnectivityManager connectivityManager;

    public ConnectivityHolder(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
}
