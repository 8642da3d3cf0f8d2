// Stands in for a Play services measurement internal under its shrunk name (com.google.android.gms.internal.measurement.p0_2), which no served version holds.
package com.google.android.gms.internal.measurement;

/** Install referrer service. */
public interface p0_2 {
    android.os.Bundle h(android.os.Bundle request) throws android.os.RemoteException;
}
