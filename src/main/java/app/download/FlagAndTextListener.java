/*
 * End-of-text handler. Kind 0 sets the held Issue's translation-disabled flag, kind 1 stores the
 * text in a ValueHolder, and any other kind leaves the text unused.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

public final class FlagAndTextListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public FlagAndTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) target).value;
                // With no Issue in the holder the element is ignored; only the exact text "1"
                // gives true.
                if (i != null) {
                    i.isTranslationDisabled = "1".equals(body);
                }
                break;
            }
            case 1: {
                ((ValueHolder<Object>) target).value = body;
                break;
            }
            default: {
                // the element's text is not stored for gift allocations
                break;
            }

        }
    }
}
