// Stand-in for the iubenda CMP consent reset (com.iubenda:iubenda-cmp, not served): removes the stored IAB TCF v1 consent values (IABConsent_*) from the default preferences.
package reset;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ConsentReset implements Runnable {
    public final Context context;

    public ConsentReset(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        removeWithPrefix(context, "IABConsent_");
    }

    static void removeWithPrefix(Context context, String prefix) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
