/*
 * Runnable with two deferred actions selected by type. Type 0 tells a dismissed listener that no
 * valid response has arrived yet, using error code 3, and any other type clears the pending field
 * of a ConsentFormHolder.
 */
package consent;

import com.google.android.gms.internal.consent_sdk.zzg;
import com.google.android.ump.ConsentForm;

import app.measurement.ConsentFormHolder;

public final class ConsentFormDismissTask implements Runnable {
    public final int type;
    public final Object target;

    public ConsentFormDismissTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                ((ConsentForm.OnConsentFormDismissedListener) this.target).onConsentFormDismissed(new zzg(3, "No valid response received yet.").a());
                return;
            default:
                ((ConsentFormHolder) this.target).pending = null;
                return;
        }
    }
}
