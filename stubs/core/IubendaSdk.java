// Stand-in for the iubenda CMP SDK instance (com.iubenda:iubenda-cmp, not served) as the vendored consent store (consent2/ConsentStore) uses it: its context and the pending-task flags kept in the default preferences.
package core;

import android.content.Context;
import android.preference.PreferenceManager;

public final class IubendaSdk {
    public final Context context;

    public IubendaSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Marks whether the consent task (ACCEPT, REJECT, SETSTOREPREFERENCES ...) still has to run. */
    public void setPendingTask(String tag, boolean pending) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("IubendaCMP_PendingTask_".concat(tag), pending).apply();
    }
}
