/*
 * End-of-text handler. Kinds 0 and 1 set the held Issue's WordPress-disabled and locked flags, and
 * other kinds put the raw text in the holder.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

public final class FlagListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final int kind;

    public FlagListener(ValueHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) holder).value;
                // This is skipped while the holder has no Issue. The flag becomes true only for
                // "1", so "true" or "0" leave it false.
                if (i != null) {
                    i.isWordpressDisabled = "1".equals(body);
                }
                break;
            }
            case 1: {
                Issue i = ((ValueHolder<Issue>) holder).value;
                if (i != null) {
                    i.isLocked = "1".equals(body);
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
