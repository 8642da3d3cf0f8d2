// Stand-in for the iubenda CMP's second reset step (com.iubenda:iubenda-cmp, not served) under the name the vendored consent store gives it: removes the stored IAB TCF v2 values (IABTCF_*) from the default preferences.
package reset;

import android.content.Context;

public final class ProfileTracker implements Runnable {
    public final Context context;

    public ProfileTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        ConsentReset.removeWithPrefix(context, "IABTCF_");
    }
}
