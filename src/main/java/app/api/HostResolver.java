package app.api;

import android.net.Uri;
import android.text.TextUtils;

import app.runtime.ProcessHelper;

/**
 * Picks the server the XML requests go to. The production entry of NdRequest.serverUrls is a full
 * URL (R.string.server_path); the test modes are paths relative to the production host, which
 * translate() resolves. There is one server per mode, so no fail-over switch is offered.
 */
public class HostResolver implements ProcessHelper {

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public String translate(String url) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() != null) {
            return url;
        }
        String production = NdRequest.serverUrls.get("Productive");
        if (TextUtils.isEmpty(production)) {
            return url;
        }
        Uri base = Uri.parse(production);
        return base.buildUpon().encodedPath("/" + url).build().toString();
    }

    /**
     * The production entry of NdRequest.serverUrls names no host (missing, or not a full URL), so
     * relative server paths cannot be resolved until the host is discovered again.
     */
    public static boolean isHostMismatch() {
        String production = NdRequest.serverUrls.get("Productive");
        return TextUtils.isEmpty(production) || TextUtils.isEmpty(Uri.parse(production).getHost());
    }

    /**
     * Discovers the production host anew ("dq-discovery" on the delivery queue); the answer's host
     * becomes the production entry (accounts.ActionRunnable with this resolver). A failed request
     * is logged there and keeps the known entry.
     */
    public void resolveHost() {
        try {
            new accounts.ActionRunnable(this, 3).run();
        } catch (Exception e) {
            logging.Logger.logError(e);
        }
    }
}
