package com.google.android.gms.common.api.internal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.evsanor.dravino.android.core.analytics.customprofiles.AnalyticProfile;
import com.evsanor.dravino.android.core.analytics.customprofiles.UrlFetcher;

/**
 * The plain sender of a tracking profile: each event URL is requested once, without cookies. The
 * response body is not read; failures are only logged.
 */
public final class j2_2 implements UrlFetcher {
    public final AnalyticProfile profile;
    /** Held for callers that use this class as a measurement component; never set here. */
    public Object c;

    public j2_2(AnalyticProfile profile) {
        this.profile = profile;
    }

    @Override
    public void fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();
            connection.getResponseCode();
        } catch (IOException e) {
            timber.log.Timber.e(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
