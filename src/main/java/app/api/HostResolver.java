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
}
