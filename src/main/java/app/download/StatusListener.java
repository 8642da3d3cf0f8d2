/*
 * End-of-text handler shared across parsers, where the kind fixes the target's type. A target that
 * does not match its kind fails with ClassCastException when the element ends.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.api.ServiceOption;
import app.core.ValueHolder;

/**
 * Kind 0 sets the issue's expired value, kind 1 marks a failed publication, and others set a
 * ServiceOption (whether the service requires signing in).
 */
public final class StatusListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public StatusListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) target).value;
                if (i != null) {
                    // Whitespace is stripped before parsing, so " 2 \n" gives 2. Empty text still
                    // throws NumberFormatException.
                    i.expiredFlag = Integer.parseInt(body.replaceAll("\\s", ""));
                }
                break;
            }
            case 1: {
                LibraryDownloader rootHandler = (LibraryDownloader) target;
                // Only these two exact texts mark the publication failed. Any other status,
                // including a different letter case, leaves it unchanged.
                if ("ActivationFailed".equals(body) || "ServerError".equals(body)) {
                    rootHandler.publication.markFailed();
                }
                break;
            }
            default: {
                // Only the text "1" requires sign-in, and any other text clears the requirement.
                boolean enabled = "1".equals(body);
                ((ServiceOption) target).authorizedRequire = enabled;
                break;
            }

        }
    }
}
