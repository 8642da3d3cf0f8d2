// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the handler that hands fetched MRAID properties to its callback.
package org.prebid.mobile.rendering.mraid.handler;

public class FetchPropertiesHandler {
    /** Gets the properties, or the error. */
    public final FetchPropertyCallback a;

    public FetchPropertiesHandler(FetchPropertyCallback callback) {
        this.a = callback;
    }

    public interface FetchPropertyCallback {
        void a(String properties);

        void onError(Throwable error);
    }
}
