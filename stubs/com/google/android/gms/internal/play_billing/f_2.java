// Stands in for the billing service interface under its shrunk name (com.google.android.gms.internal.play_billing.zzam, IInAppBillingService); no service is bound here.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface f_2 {
    /** isBillingSupported(apiVersion, packageName, type) */
    int U0(int apiVersion, String packageName, String type) throws RemoteException;

    /** isBillingSupportedExtraParams(apiVersion, packageName, type, extras) */
    int F(int apiVersion, Bundle extras, String packageName, String type) throws RemoteException;
}
