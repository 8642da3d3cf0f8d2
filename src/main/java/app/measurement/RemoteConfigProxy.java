/*
 * Implements the config listener over a binder: onConfig writes the given config into a parcel
 * from the proxy base class and hands that parcel back to the base class, and the call may throw
 * RemoteException.
 */
package app.measurement;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzpe;

public final class RemoteConfigProxy extends com.google.android.gms.internal.measurement.m0_2 implements ConfigListener {
    public RemoteConfigProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    @Override
    public final void onConfig(zzpe zzpeVar) throws RemoteException {
        Parcel parcel = r1();
        com.google.android.gms.internal.measurement.n0_2.c(parcel, zzpeVar);
        i2(parcel);
    }
}
