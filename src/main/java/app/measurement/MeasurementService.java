package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzpc;

import java.util.List;
import java.util.Map;

/**
 * The measurement service: receives the outcome of each upload it started, bundles events, takes
 * consent settings and hands out pending upload batches.
 */
public interface MeasurementService {
    void onUploadComplete(String name, int status, Throwable error, byte[] response, Map<?, ?> headers);

    /** The event encoded for the given app, as the service would upload it. */
    byte[] bundleEvent(zzbh event, String appId) throws RemoteException;

    /** Sends the app's current storage consent settings to the service. */
    void setConsentSettings(ServiceRequest request) throws RemoteException;

    /** The pending upload batches for the given targets. */
    List<?> getUploadBatches(ServiceRequest request, zzpc targets) throws RemoteException;
}
