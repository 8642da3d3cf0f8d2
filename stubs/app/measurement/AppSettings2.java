// Stand-in for the measurement SDK's stored settings (play-services-measurement internal, merged in the vendored app/measurement code): the SharedPreferences the settings live in.
package app.measurement;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings2 {
    private final Context context;
    private SharedPreferences preferences;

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
