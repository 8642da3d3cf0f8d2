/*
 * End-of-text handler. Kind 0 sets the held Issue's source name with every whitespace character
 * removed, and other kinds store the raw text in the holder.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

public final class ShortNameListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final int kind;

    public ShortNameListener(ValueHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) holder).value;
                if (i != null) {
                    // \\s matches spaces, tabs and line breaks anywhere, so " ab c\n" becomes
                    // "abc". A null Issue is skipped.
                    i.sourceName = body.replaceAll("\\s", "");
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
