// Stands in for Play services' API client under its shrunk name (com.google.android.gms.common.api.internal.zabe, GoogleApiClientImpl), with the members the tree's Google sign-in uses. It never connects to Play services: every call handed to it fails with API_NOT_CONNECTED.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a_2;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.locks.Lock;

public final class o0_2 {
    /** The client's context. */
    public final Context g;
    /** The connection state. */
    public final Connection e = new Connection();
    private final Map<?, ?> clients;

    public o0_2(Context context, Lock lock, Looper looper, Object clientSettings, Object availability,
                Object signInClientBuilder, Object apiRequirements, Object connectionCallbacks,
                Object connectionFailedListeners, Map<?, ?> clients, int clientId, int signInMode,
                Object clientCallbacks) {
        this.g = context;
        this.clients = clients;
    }

    /** The sign-in mode for these clients: 1 when one of them provides sign-in, else 3. */
    public static int k(Collection<?> clients, boolean signInAvailable) {
        for (Object client : clients) {
            if (client instanceof a_2.e_2 && ((a_2.e_2) client).providesSignIn()) {
                return signInAvailable ? 1 : 3;
            }
        }
        return 3;
    }

    /** The client filed under the key. */
    public Object j(a_2.f_2 key) {
        return clients.get(key);
    }

    /** Runs the call; without Play services it fails at once. */
    public <T extends c_2<?>> T g(T call) {
        call.forceFailureUnlessReady(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        return call;
    }

    /** Disconnects; the client leaves the shared client set. */
    public void e() {
        synchronized (com.google.android.gms.common.api.c_2.b) {
            com.google.android.gms.common.api.c_2.b.remove(this);
        }
    }

    public static final class Connection {
        /** Whether the client is connected; it never is here. */
        public boolean g() {
            return false;
        }
    }
}
