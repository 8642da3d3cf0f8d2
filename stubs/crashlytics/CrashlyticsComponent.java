// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics, not served) under its shrunk name: no crash reports are sent; a recorded exception goes to the app's log.
package crashlytics;

import java.util.Map;

import timber.log.Timber;

public final class CrashlyticsComponent {
    /** Records a non-fatal exception with its custom keys; here it is logged, with the keys. */
    public void recordException(Throwable throwable, Map<String, String> keys) {
        Timber.tag("Crashlytics").w(throwable, "Non-fatal exception %s", keys);
    }
}
