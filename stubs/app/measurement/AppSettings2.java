// Stand-in for the measurement SDK's stored settings (play-services-measurement internal, merged in the vendored app/measurement code): the SharedPreferences the settings live in.
package app.measurement;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings2 {
    private final Context context;
    private SharedPreferences preferences;
    /** When a deep link was last stored (0: none stored). */
    public final LongPreference deepLinkTime = new LongPreference(this, "deep_link_time", 0);
    /** The deep link last stored, as a URI string. */
    public final CachedPreference deepLinkUri = new CachedPreference(this, "deep_link_uri");

    public AppSettings2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The measurement preferences file, opened on first use. */
    public SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
