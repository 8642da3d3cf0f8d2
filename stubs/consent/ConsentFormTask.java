// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): loads a form that is to be cached and keeps it in the loader's cachedForm once loaded.
package consent;

import android.util.Log;

public final class ConsentFormTask implements Runnable {
    public final int kind;
    private final ConsentFormLoader loader;
    private final LoadableConsentForm form;

    public ConsentFormTask(int kind, ConsentFormLoader loader, LoadableConsentForm form) {
        this.kind = kind;
        this.loader = loader;
        this.form = form;
    }

    @Override
    public void run() {
        form.load(consentForm -> loader.cachedForm.set(consentForm),
                error -> Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + error.getMessage()));
    }
}
