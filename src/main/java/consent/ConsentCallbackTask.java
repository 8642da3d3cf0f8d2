/*
 * Runnable that carries one of three deferred actions, chosen by type when it is built and run
 * later on whatever thread or handler receives it: reporting a consent-info failure, forwarding a
 * minimize event with its Bundle, or timing out a pending messenger request. The meaning of target
 * and extra depends on type, so each case casts them back to what its constructor stored.
 */
package consent;

import android.os.Bundle;
import android.util.Log;

import ipc.zzt;
import com.google.android.gms.internal.consent_sdk.zzg;
import com.google.android.ump.ConsentInformation;

import browser.LifecycleCallbacks;

import ipc.MessengerClient;
import ipc.MessengerRequest;

public final class ConsentCallbackTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object extra;


    public ConsentCallbackTask(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Fixes type to 1 and stores the roles swapped relative to the other constructor: the
     * callbacks go in extra and the Bundle in target, matching the casts in case 1.
     */
    public ConsentCallbackTask(LifecycleCallbacks lifecycleCallbacks, Bundle bundle) {
        this.type = 1;
        this.extra = lifecycleCallbacks;
        this.target = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ((ConsentInformation.OnConsentInfoUpdateFailureListener) this.target).onConsentInfoUpdateFailure(((zzg) this.extra).a());
                return;
            case 1:
                ((LifecycleCallbacks) this.extra).callback.onMinimized((Bundle) this.target);
                return;
            default:
                MessengerClient messengerClient = (MessengerClient) this.target;
                int requestId = ((MessengerRequest) this.extra).requestId;
                // If the id is no longer pending, the timeout does nothing. Otherwise the request
                // is removed before it is failed, so this path cannot fail it twice.
                synchronized (messengerClient) {
                    MessengerRequest messengerRequest = (MessengerRequest) messengerClient.pendingRequests.get(requestId);
                    if (messengerRequest != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        messengerClient.pendingRequests.remove(requestId);
                        messengerRequest.fail(new zzt("Timed out waiting for response", null));
                        messengerClient.checkIdle();
                    }
                }
                return;
        }
    }
}
