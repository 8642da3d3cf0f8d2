// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.b1_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Bundle receiver of the measurement service. */
public interface b1_2 {
    void h(android.os.Bundle bundle) throws android.os.RemoteException;
}
