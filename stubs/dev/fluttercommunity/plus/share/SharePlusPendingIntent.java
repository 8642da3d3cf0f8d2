// Stand-in for share_plus's SharePlusPendingIntent (Flutter plugin dev.fluttercommunity.plus.share, not served): the receiver told which app the user shared to; a holds that app's component name, "" until one is chosen.
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class SharePlusPendingIntent extends BroadcastReceiver {
    /** The component the user picked in the last share sheet ("" when none was picked). */
    public static String a = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        a = chosen != null ? chosen.flattenToString() : "";
    }
}
