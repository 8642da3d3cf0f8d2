package app.measurement;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stores a deep link as a URI string, plus the time it was recorded, in app settings.
 */
public final class DeepLinkTracker {
    public final AppMeasurementContext measurement;

    public DeepLinkTracker(AppMeasurementContext appMeasurementContext) {
        this.measurement = appMeasurementContext;
    }

    /**
     * Answers whether the stored link has outlived the configured deep-link age limit.
     */
    public final boolean isDeepLinkExpired() {
        if (!hasDeepLink()) {
            return false;
        }
        AppMeasurementContext appMeasurementContext = this.measurement;
        appMeasurementContext.clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        AppSettings2 appSettings2 = appMeasurementContext.settings;
        AppMeasurementContext.requireInitialized(appSettings2);
        // Expired when the elapsed time exceeds the limit; e.g. stored at 1000, now 5000 and a
        // limit of 3000 give 4000 > 3000, so true.
        return currentTimeMillis - appSettings2.deepLinkTime.get() > appMeasurementContext.config.getLong(null, ConfigFlags.deepLinkExpiryMillis);
    }

    /**
     * Must run on the worker thread; builds a URI string from the path and the bundle, then stores
     * it with the current time.
     */
    public final void recordDeepLink(String str, Bundle bundle) {
        AppMeasurementContext appMeasurementContext = this.measurement;
        TaskRunner taskRunner = appMeasurementContext.taskRunner;
        AppMeasurementContext.requireReady(taskRunner);
        taskRunner.checkOnWorkerThread();
        if (appMeasurementContext.isEnabled()) {
            return;
        }
        String str2 = null;
        // An empty bundle yields no URI, so nothing is stored.
        if (!bundle.isEmpty()) {
            if (true == str.isEmpty()) {
                str = "auto";
            }
            Uri.Builder builder = new Uri.Builder();
            builder.path(str);
            for (String str3 : bundle.keySet()) {
                // Each bundle key becomes a query parameter; e.g. an empty path with key
                // source=mail builds auto?source=mail.
                builder.appendQueryParameter(str3, bundle.getString(str3));
            }
            str2 = builder.build().toString();
        }
        if (TextUtils.isEmpty(str2)) {
            return;
        }
        AppSettings2 appSettings2 = appMeasurementContext.settings;
        AppMeasurementContext.requireInitialized(appSettings2);
        appSettings2.deepLinkUri.setValue(str2);
        appMeasurementContext.clock.getClass();
        // The time is written right after the URI, so it marks when this link was recorded.
        appSettings2.deepLinkTime.set(System.currentTimeMillis());
    }

    public final boolean hasDeepLink() {
        AppSettings2 appSettings2 = this.measurement.settings;
        AppMeasurementContext.requireInitialized(appSettings2);
        // A stored time of 0 or less means no link has been recorded.
        return appSettings2.deepLinkTime.get() > 0;
    }
}
