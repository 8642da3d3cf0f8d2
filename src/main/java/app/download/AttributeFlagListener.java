/*
 * Handles the end of an XML text element for an android.sax parser, and the kind picks what the
 * text updates. Kinds 0 and 1 set a flag on the Issue held in the holder, and any other kind
 * stores the raw text in the holder itself.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

public final class AttributeFlagListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final int kind;

    public AttributeFlagListener(ValueHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        // A flag is true only for the exact text "1", so "true" or " 1" give false. While the
        // holder has no Issue, the element is ignored.
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) holder).value;
                if (i != null) {
                    i.isHidden = "1".equals(body);
                }
                break;
            }
            case 1: {
                Issue i = ((ValueHolder<Issue>) holder).value;
                if (i != null) {
                    i.isEmailSharingDisabled = "1".equals(body);
                }
                break;
            }
            default: {
                ((ValueHolder<Object>) holder).value = body;
                break;
            }
        }
    }
}
