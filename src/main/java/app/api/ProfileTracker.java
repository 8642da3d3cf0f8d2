package app.api;

import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import org.xml.sax.Attributes;

/**
 * Start-element listener of an NdRequest's response, by kind: 1 is an &lt;activation&gt; of the
 * account's devices (attributes activation-number, client-number, client-name, last-active and
 * created, times in milliseconds), added to accountDevices; 2 is the start of the &lt;response&gt;,
 * which clears what an earlier response left.
 */
public final class ProfileTracker implements StartElementListener {
    public final NdRequest request;
    public final int kind;

    public ProfileTracker(NdRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void start(Attributes attributes) {
        if (kind == 1) {
            request.accountDevices.add(new AccountDevice(
                    text(attributes, "activation-number"),
                    text(attributes, "client-number"),
                    text(attributes, "client-name"),
                    time(attributes, "last-active"),
                    time(attributes, "created")));
        } else {
            request.errorCode = 0;
            request.errorMessage = null;
            request.accountDevices.clear();
            request.deviceToken = null;
        }
    }

    private static String text(Attributes attributes, String name) {
        String value = attributes.getValue(name);
        return value != null ? value : "";
    }

    private static long time(Attributes attributes, String name) {
        String value = attributes.getValue(name);
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
