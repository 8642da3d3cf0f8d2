// Stand-in for the measurement SDK's hand-back to the app-side wrapper (play-services-measurement internal, merged in the vendored app/measurement code): results go back in a Bundle.
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.b1_2;

public final class EventDispatcher {
    private final Logger2 logger;

    public EventDispatcher(Logger2 logger) {
        this.logger = logger;
    }

    /** Hands the bytes (null when there are none) to the waiting wrapper. */
    public void sendBytes(b1_2 callback, byte[] bytes) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("bytes", bytes);
        try {
            callback.h(bundle);
        } catch (RemoteException e) {
            logger.errorLog.logWith("Error returning byte array to wrapper", e);
        }
    }
}
