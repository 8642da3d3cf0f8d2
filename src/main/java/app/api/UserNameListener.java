package app.api;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

/**
 * The &lt;user-name&gt; of the account's activations: kept as the request's deviceToken, which names
 * the account whose devices a DeviceLimitException offers to manage.
 */
public final class UserNameListener implements TextElementListener {
    public final NdRequest request;

    public UserNameListener(NdRequest request) {
        this.request = request;
    }

    @Override
    public void start(Attributes attributes) {
        request.deviceToken = null;
    }

    @Override
    public void end(String body) {
        request.deviceToken = body;
    }
}
