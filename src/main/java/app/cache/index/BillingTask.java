/*
 * Runs one of two deferred actions chosen by kind. With kind 0 the target must be a
 * ServiceCallback, whose client is set back with u(0), logs code 24 and receives g_2.l. Any other
 * kind casts the target to SessionIdRequest and executes it.
 */
package app.cache.index;

import app.measurement.SessionIdRequest;

public final class BillingTask implements Runnable {
    public final int kind;
    public final Object target;

    public BillingTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ServiceCallback serviceCallback = (ServiceCallback) this.target;
                com.android.billingclient.api.a_2 client = serviceCallback.client;
                client.u(0);
                com.android.billingclient.api.BillingResult result = com.android.billingclient.api.g_2.l;
                client.I(24, 6, result);
                serviceCallback.deliverResult(result);
                return;
            default:
                ((SessionIdRequest) this.target).execute();
                return;
        }
    }
}
