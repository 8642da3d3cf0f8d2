/*
 * End-of-text handler. Kind 0 sets the held Issue's expunge name with all whitespace removed, and
 * other kinds store the raw text in the holder.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

public final class WhitespaceStrippingListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final int kind;

    public WhitespaceStrippingListener(ValueHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) holder).value;
                if (i != null) {
                    // For example, "x y\t" becomes "xy". A null Issue is skipped, and null text
                    // would throw NullPointerException.
                    i.expungeName = body.replaceAll("\\s", "");
                }
                break;
            }
            default: {
                holder.value = body;
                break;
            }

        }
    }

}
