// Stands in for Play services' remote call under its shrunk name (com.google.android.gms.common.api.internal.RemoteCall): what runs against a connected client.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.a_2;

public interface n_2 {
    void d(a_2.e_2 client, Object result);
}
