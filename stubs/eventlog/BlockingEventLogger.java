// Stand-in for Firebase Crashlytics' BlockingAnalyticsEventLogger (Crashlytics is not served): hands events on to the wrapped logger.
package eventlog;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import adapters.AnalyticsEventLogger;

public final class BlockingEventLogger {
    private final AnalyticsEventLogger logger;
    private final TimeUnit timeUnit;

    public BlockingEventLogger(AnalyticsEventLogger logger, TimeUnit timeUnit) {
        this.logger = logger;
        this.timeUnit = timeUnit;
    }

    public void logEvent(String name, Bundle params) {
        logger.logEvent(name, params);
    }
}
