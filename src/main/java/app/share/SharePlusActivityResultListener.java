/*
 * Activity result hook that, when the share request code comes back, answers the pending result
 * callback once with the value of SharePlusPendingIntent.a.
 */
package app.share;

import android.content.Intent;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.util.concurrent.atomic.AtomicBoolean;

import vz.k_2;
import vz.m_2;

public final class SharePlusActivityResultListener implements m_2 {
    public AtomicBoolean resultSent;
    public k_2.d_2 pendingResult;

    // Delivers the share result once, for the share request only.
    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code returns false, so the result counts as not handled here.
        if (requestCode != 22643) {
            return false;
        }
        String str = SharePlusPendingIntent.a;
        // compareAndSet lets only the first matching result through, and clearing pendingResult
        // keeps it from being reused. resultSent must be set beforehand, and later matches still
        // return true.
        if (this.resultSent.compareAndSet(false, true) && this.pendingResult != null) {
            this.pendingResult.success(str);
            this.pendingResult = null;
        }
        return true;
    }
}
