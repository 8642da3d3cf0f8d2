/*
 * Runs as a Callable that probes a billing service for the highest API level answering 0, first
 * for "subs" and then for "inapp", and stores capability flags on the shared client. Client state
 * is read and changed under the lock object client.a. The call returns null early if client.b is
 * 3, either at the start or after probing. Exceptions from any step are mapped to an error code,
 * and the client is set back with u(0). The outcome is logged through client.J/K or as an event
 * built for client.g, then handed to the ServiceCallback through deliverResult.
 */
package app.cache.index;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import app.layout.MultiHandler;

import com.google.android.gms.internal.play_billing.f_2;
import com.google.android.gms.internal.play_billing.g7_2;
import com.google.android.gms.internal.play_billing.i7_2;
import com.google.android.gms.internal.play_billing.i8_2;
import com.google.android.gms.internal.play_billing.j2_2;
import com.google.android.gms.internal.play_billing.u4_2;

import java.util.concurrent.Callable;

public final class BillingSupportCheck implements Callable {
    /**
     * Callback whose client is probed and updated, and which receives the result through
     * deliverResult.
     */
    public final ServiceCallback task;

    public BillingSupportCheck(ServiceCallback serviceCallback) {
        this.task = serviceCallback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Value of client.b captured before probing. Later, logDirectly is true whenever it was
        // not 1, and that choice selects the logging path.
        int initialState;
        synchronized (this.task.client.a) {
            if (this.task.client.b == 3) {
                return null;
            }
            initialState = this.task.client.b;
        }
        Bundle bundle;
        if (!TextUtils.isEmpty(null)) {
            bundle = MultiHandler.makeBundle("accountName", null);
            com.android.billingclient.api.a_2 client = this.task.client;
            j2_2.b(client.c, client.E, bundle);
        } else {
            bundle = null;
        }
        // Outputs of the labelled blocks below: the service reply that decides success, the error
        // code logged on failure, the logging path choice, and an optional exception description.
        int responseCode;
        int errorCode;
        boolean logDirectly;
        String errorDetail;
        // Breaking out of checked means a verdict is ready. Breaking out of failed carries an
        // exception in failure to the error mapping that follows that block.
        checked: {
            Exception failure;
            failed: {
                f_2 service;
                try {
                    synchronized (this.task.client.a) {
                        service = this.task.client.h;
                    }
                } catch (Exception e) {
                    failure = e;
                    break failed;
                }
                // A null service skips probing and goes to the end of the failed block, which
                // delivers g_2.k and returns.
                if (service != null) {
                    supported: {
                        ConnectionListener listener;
                        try {
                            String packageName = this.task.client.f.getPackageName();
                            responseCode = 3;
                            // Find the highest API version that supports subscriptions.
                            int subsLevel = 23;
                            // Walks levels 23 down to 3 and stops at the first reply of 0. For
                            // example, if only levels 7 and lower reply 0, subsLevel ends at 7, so
                            // k (>= 5) and j (>= 3) both become true. If no level replies 0,
                            // subsLevel is forced to 0.
                            while (true) {
                                if (subsLevel < 3) {
                                    subsLevel = 0;
                                    break;
                                }
                                if (bundle == null) {
                                    responseCode = service.U0(subsLevel, packageName, "subs");
                                } else {
                                    responseCode = service.F(subsLevel, bundle, packageName, "subs");
                                }
                                if (responseCode == 0) {
                                    j2_2.f("BillingClient", "highestLevelSupportedForSubs: " + subsLevel);
                                    break;
                                }
                                subsLevel--;
                            }
                            com.android.billingclient.api.a_2 client = this.task.client;
                            client.k = subsLevel >= 5;
                            client.j = subsLevel >= 3;
                            // Code 9 marks missing subscription support and 1 marks the other
                            // case. Either is used only if a later reply is nonzero.
                            if (subsLevel < 3) {
                                j2_2.f("BillingClient",
                                        "In-app billing API does not support subscription on this device.");
                                errorCode = 9;
                            } else {
                                errorCode = 1;
                            }
                            // Find the highest API version that supports in-app products.
                            for (int inAppLevel = 23; inAppLevel >= 3; inAppLevel--) {
                                if (bundle == null) {
                                    responseCode = service.U0(inAppLevel, packageName, "inapp");
                                } else {
                                    responseCode = service.F(inAppLevel, bundle, packageName, "inapp");
                                }
                                if (responseCode == 0) {
                                    this.task.client.l = inAppLevel;
                                    j2_2.f("BillingClient", "mHighestLevelSupportedForInApp: " + inAppLevel);
                                    break;
                                }
                            }
                            com.android.billingclient.api.a_2 updated = this.task.client;
                            // Each flag is true when the in-app level reaches its threshold. With
                            // level 21, for example, x, w, v and all lower-threshold flags are
                            // true, while y and z are false.
                            int level = updated.l;
                            updated.z = level >= 23;
                            updated.y = level >= 22;
                            updated.x = level >= 21;
                            updated.w = level >= 20;
                            updated.v = level >= 19;
                            updated.u = level >= 18;
                            updated.t = level >= 17;
                            updated.s = level >= 16;
                            updated.r = level >= 15;
                            updated.q = level >= 14;
                            updated.p = level >= 12;
                            updated.o = level >= 9;
                            updated.n = level >= 8;
                            updated.m = level >= 6;
                            // Code 36 replaces the subscription code when the level is below 3.
                            if (level < 3) {
                                j2_2.g("BillingClient", "In-app billing API version 3 is not supported on this device.");
                                errorCode = 36;
                            }
                            // responseCode here is the last in-app reply. A 0 at any level
                            // therefore reaches the locked branch below. Otherwise the client is
                            // set back with u(0), and the failure result is delivered with
                            // errorCode.
                            if (responseCode != 0) {
                                logDirectly = initialState != 1;
                                this.task.client.u(0);
                                break supported;
                            }
                            // b is checked again because probing ran without the lock, and b may
                            // have become 3 meanwhile. In that case nothing is logged or
                            // delivered.
                            synchronized (this.task.client.a) {
                                if (this.task.client.b == 3) {
                                    return null;
                                }
                                logDirectly = initialState != 1;
                                this.task.client.u(2);
                                if (this.task.client.e != null) {
                                    listener = this.task.client.e;
                                } else {
                                    listener = null;
                                }
                            }
                        } catch (Exception e) {
                            failure = e;
                            break failed;
                        }
                        // The listener is called after the lock is released. An exception it
                        // throws is handled like a probing failure.
                        if (listener != null) {
                            try {
                                listener.onConnected(this.task.client.x);
                            } catch (Exception e) {
                                failure = e;
                                break failed;
                            }
                        }
                    }
                    errorDetail = null;
                    break checked;
                }
                // Reached only when service was null. If this delivery throws, the exception goes
                // through the general error mapping instead.
                try {
                    this.task.client.u(0);
                    com.android.billingclient.api.a_2 client = this.task.client;
                    com.android.billingclient.api.BillingResult result = com.android.billingclient.api.g_2.k;
                    client.I(119, 6, result);
                    this.task.deliverResult(result);
                    return null;
                } catch (Exception e) {
                    failure = e;
                }
            }
            logDirectly = initialState != 1;
            j2_2.h("BillingClient", "Exception while checking if billing is supported; try to reconnect", failure);
            // DeadObjectException is a subclass of RemoteException, so it must be tested first to
            // get 101 rather than 100.
            if (failure instanceof DeadObjectException) {
                errorCode = 101;
            } else if (failure instanceof RemoteException) {
                errorCode = 100;
            } else if (failure instanceof SecurityException) {
                errorCode = 102;
            } else {
                errorCode = 42;
            }
            // Only the catch-all code 42 carries a stack description. The known exception types
            // are logged by code alone.
            errorDetail = errorCode == 42 ? StackTraces.describe(failure) : null;
            this.task.client.u(0);
            responseCode = 6;
        }
        // responseCode is 0 only after a successful in-app probe. The exception route always sets
        // it to 6.
        if (responseCode == 0) {
            // Logging errors are caught and only logged, so deliverResult still runs afterwards.
            try {
                if (!logDirectly) {
                    this.task.client.K(6);
                } else {
                    EventLogger logger = this.task.client.g;
                    u4_2 eventBuilder = i8_2.o();
                    g7_2 resultBuilder = i7_2.r();
                    resultBuilder.f(0);
                    eventBuilder.e();
                    i8_2.n((i8_2) eventBuilder.c, (i7_2) resultBuilder.c());
                    i8_2 event = (i8_2) eventBuilder.c();
                    ((EventSink) logger).log(event);
                }
            } catch (Throwable th) {
                j2_2.h("BillingClient", "Unable to log.", th);
            }
            this.task.deliverResult(com.android.billingclient.api.g_2.j);
        } else {
            com.android.billingclient.api.BillingResult result = com.android.billingclient.api.g_2.a;
            try {
                // The logged failure carries the result's response code and debug message,
                // errorCode, and errorDetail when it is present.
                if (!logDirectly) {
                    this.task.client.J(errorCode, 6, result, errorDetail);
                } else {
                    g7_2 resultBuilder = i7_2.r();
                    resultBuilder.f(result.getResponseCode());
                    String debugMessage = result.getDebugMessage();
                    resultBuilder.e();
                    i7_2.o((i7_2) resultBuilder.c, debugMessage);
                    resultBuilder.g(errorCode);
                    if (errorDetail != null) {
                        resultBuilder.e();
                        i7_2.n((i7_2) resultBuilder.c, errorDetail);
                    }
                    EventLogger logger = this.task.client.g;
                    u4_2 eventBuilder = i8_2.o();
                    i7_2 details = (i7_2) resultBuilder.c();
                    eventBuilder.e();
                    i8_2.n((i8_2) eventBuilder.c, details);
                    i8_2 event = (i8_2) eventBuilder.c();
                    ((EventSink) logger).log(event);
                }
            } catch (Throwable th) {
                j2_2.h("BillingClient", "Unable to log.", th);
            }
            this.task.deliverResult(com.android.billingclient.api.g_2.a);
        }
        return null;
    }
}
