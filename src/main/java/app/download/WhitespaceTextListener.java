package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

/**
 * Kind 0 stores the country of the held issue with all whitespace removed ("country"); other kinds
 * store the text as it is in the holder.
 */
public final class WhitespaceTextListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final int kind;

    public WhitespaceTextListener(ValueHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) holder).value;
                if (i != null) {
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
