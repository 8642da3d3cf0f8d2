// Stands in for the billing library's connection to the billing service under its shrunk name (a part of BillingClientImpl, not public in the served billing library): the client being connected and the listener that waits for the connection check. No instance is made here: the app connects through the served BillingClient.
package app.cache.index;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.a_2;

public class ServiceCallback {
    /** The client whose connection is checked. */
    public final a_2 client;
    private final BillingClientStateListener listener;

    public ServiceCallback(a_2 client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /** Hands the connection check's result to the listener that asked for the connection. */
    public void deliverResult(BillingResult result) {
        listener.onBillingSetupFinished(result);
    }
}
