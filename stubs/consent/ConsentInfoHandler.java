// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): the consent-info update's owner: the handler its callbacks are posted on and the loader that caches a form.
package consent;

import android.os.Handler;

public final class ConsentInfoHandler {
    public final Handler handler;
    public final ConsentFormLoader formLoader;

    public ConsentInfoHandler(Handler handler, ConsentFormLoader formLoader) {
        this.handler = handler;
        this.formLoader = formLoader;
    }
}
