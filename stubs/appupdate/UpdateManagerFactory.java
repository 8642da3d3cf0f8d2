// Stand-in for Google Play Core in-app updates (AppUpdateManagerFactory, com.google.android.play:app-update), which the registry does not serve.
package appupdate;

import android.content.Context;

public final class UpdateManagerFactory {
    private UpdateManagerFactory() {
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager();
    }
}
