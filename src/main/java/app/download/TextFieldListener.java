/*
 * End-of-text handler. Kinds 0 and 1 set the held Issue's Evernote-disabled and synced flags, kind
 * 2 keeps only the first non-empty text, and other kinds overwrite the holder with the text.
 */
package app.download;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.core.ValueHolder;

public final class TextFieldListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final int kind;

    public TextFieldListener(ValueHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) holder).value;
                if (i != null) {
                    // This is skipped when the holder has no Issue, and only "1" gives true.
                    i.isEvernoteDisabled = "1".equals(body);
                }
                break;
            }
            case 1: {
                Issue i = ((ValueHolder<Issue>) holder).value;
                if (i != null) {
                    i.isSynced = "1".equals(body);
                }
                break;
            }
            case 2: {
                ValueHolder<String> h = holder;
                // An empty or null holder takes the text. With elements "a" then "b", the holder
                // keeps "a", while an empty first text lets the next one in.
                if (TextUtils.isEmpty(h.value)) {
                    h.value = body;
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
