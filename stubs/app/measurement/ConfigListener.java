// Stand-in for the measurement SDK's remote-config listener binder interface (play-services-measurement internal, merged in the vendored app/measurement code).
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzpe;

public interface ConfigListener {
    void onConfig(zzpe config) throws RemoteException;
}
