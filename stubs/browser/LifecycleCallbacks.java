// Stand-in for the callback wrapper androidx.browser's CustomTabsClient hands to the browser (an anonymous class in the served browser 1.8.0): it posts the browser's minimize events to the app's CustomTabsCallback on the main thread.
package browser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsCallback;

import consent.ConsentCallbackTask;

public final class LifecycleCallbacks {
    public final CustomTabsCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LifecycleCallbacks(CustomTabsCallback callback) {
        this.callback = callback;
    }

    /** The tab was minimized: tells the callback on the main thread. */
    public void onMinimized(Bundle extras) {
        handler.post(new ConsentCallbackTask(this, extras));
    }
}
