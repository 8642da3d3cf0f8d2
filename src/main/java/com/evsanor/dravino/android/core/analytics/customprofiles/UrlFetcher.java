package com.evsanor.dravino.android.core.analytics.customprofiles;

/*
 * Fetches a URL.
 */
public interface UrlFetcher {
    /**
     * Result and errors are not returned to the caller.
     */
    void fetch(String url);
}
