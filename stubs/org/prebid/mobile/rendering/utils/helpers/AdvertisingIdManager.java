// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: fetches the advertising id (Google Play services, served) in the background and keeps it.
package org.prebid.mobile.rendering.utils.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.prebid.mobile.LogUtil;

public class AdvertisingIdManager {
    /** The advertising id info, once fetched. */
    public static volatile AdvertisingIdClient.Info b;

    @SuppressWarnings("deprecation")
    public static class FetchTask extends AsyncTask<Void, Void, Void> {
        private final Context context;

        public FetchTask(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                b = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (Exception e) {
                LogUtil.b("AdvertisingIdManager", "Advertising id not available: " + e.getMessage());
            }
            return null;
        }
    }
}
