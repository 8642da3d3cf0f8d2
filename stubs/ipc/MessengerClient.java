// Stand-in for Play services cloud messaging's messenger connection (play-services-cloud-messaging internal, package-private in the served jar): its state and the requests waiting for an answer. States: 0 idle, 1 binding, 2 connected, 3 unbinding, 4 disconnected.
package ipc;

import android.util.Log;
import android.util.SparseArray;

public final class MessengerClient {
    public int state;
    public final SparseArray<MessengerRequest> pendingRequests = new SparseArray<>();

    /** Ends the connection: every waiting request fails with the reason. */
    public synchronized void disconnect(int code, String reason) {
        if (state == 4) {
            return;
        }
        Log.d("MessengerIpcClient", "Disconnected: " + reason + " (" + code + ")");
        state = 4;
        zzt error = new zzt(reason, null);
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(error);
        }
        pendingRequests.clear();
    }

    /** A connection with nothing left to wait for starts unbinding. */
    public synchronized void checkIdle() {
        if (state == 2 && pendingRequests.size() == 0) {
            Log.d("MessengerIpcClient", "Finished handling requests, unbinding");
            state = 3;
        }
    }
}
