// Stands in for the billing library's logging and result helper under its shrunk name (com.google.android.gms.internal.play_billing.zzb); it logs through android.util.Log and reads results as served BillingResults.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

public final class j2_2 {
    private j2_2() {
    }

    /** Puts the library version and client identity into the request extras. */
    public static void b(String version, String clientId, Bundle extras) {
        extras.putString("playBillingLibraryVersion", version);
        if (clientId != null) {
            extras.putString("playBillingLibraryWrapperVersion", clientId);
        }
    }

    /** Verbose log line. */
    public static void f(String tag, String message) {
        Log.v(tag, message);
    }

    /** Warning log line. */
    public static void g(String tag, String message) {
        Log.w(tag, message);
    }

    /** Warning log line with its cause. */
    public static void h(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** The result an activity returned: its RESPONSE_CODE and DEBUG_MESSAGE extras; none is an error. */
    public static BillingResult d(String tag, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            Log.w(tag, "Unexpected null bundle received!");
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("An internal error occurred.").build();
        }
        Object code = extras.get("RESPONSE_CODE");
        int responseCode = code instanceof Integer ? (Integer) code
                : code instanceof Long ? (int) (long) (Long) code : BillingClient.BillingResponseCode.OK;
        String message = extras.getString("DEBUG_MESSAGE");
        return BillingResult.newBuilder().setResponseCode(responseCode)
                .setDebugMessage(message == null ? "" : message).build();
    }
}
