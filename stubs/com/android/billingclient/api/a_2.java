// Stands in for the billing library's client implementation under its shrunk name (com.android.billingclient.api.BillingClientImpl, not public in the served billing library), with the fields and calls the tree's vendored connection check uses. No instance is made here: purchases go through the served BillingClient, and nothing here marks anything paid.
package com.android.billingclient.api;

import android.content.Context;

import com.google.android.gms.internal.play_billing.f_2;

public abstract class a_2 {
    /** Lock for the connection state. */
    public final Object a = new Object();
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int b;
    public String c;
    public String E;
    public app.cache.index.ConnectionListener e;
    public Context f;
    public app.cache.index.EventLogger g;
    public f_2 h;
    public boolean j;
    public boolean k;
    public int l;
    public boolean m, n, o, p, q, r, s, t, u, v, w, x, y, z;

    /** Sets the connection state. */
    public abstract void u(int state);

    /** Logs a failure with its reason and delivers nothing else. */
    public abstract void I(int reason, int operation, BillingResult result);

    /** Logs a success for the operation. */
    public abstract void K(int operation);

    /** Logs a failure with its reason and detail. */
    public abstract void J(int reason, int operation, BillingResult result, String detail);
}
