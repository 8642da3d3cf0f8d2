// Stands in for the billing library's fixed results under their shrunk name (com.android.billingclient.api.zzbc); each is a served BillingResult.
package com.android.billingclient.api;

public final class g_2 {
    /** Billing is not available on the device. */
    public static final BillingResult a = result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    /** Success. */
    public static final BillingResult j = result(BillingClient.BillingResponseCode.OK, "");
    /** The service is not connected. */
    public static final BillingResult k = result(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
    /** The service did not answer in time. */
    public static final BillingResult l = result(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");

    private g_2() {
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
