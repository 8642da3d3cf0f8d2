// Stand-in for the Crashlytics analytics-event logger interface (com.google.firebase:firebase-crashlytics, not served by the registry): logCrashEvent(bundle) reports a crash event.
package qi;

import android.os.Bundle;

public interface EventLogger {
    void logCrashEvent(Bundle bundle);
}
