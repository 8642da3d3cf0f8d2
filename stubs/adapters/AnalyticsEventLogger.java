// Stand-in for Firebase Crashlytics' CrashlyticsOriginAnalyticsEventLogger (Crashlytics is not served): logs events to analytics under the "clx" origin.
package adapters;

import android.os.Bundle;

import connector.AnalyticsBridge;

public final class AnalyticsEventLogger {
    private final AnalyticsBridge connector;

    public AnalyticsEventLogger(AnalyticsBridge connector) {
        this.connector = connector;
    }

    public void logEvent(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
