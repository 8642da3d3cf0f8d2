/*
 * End-of-text handler. Kind 0 adds the text as a source of the PageRange held in the ValueHolder,
 * kind 1 stores the text in the holder, and other kinds set an Issue's summary.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;
import app.pdfcache.PageRange;

public final class TextCollectorListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public TextCollectorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                ValueHolder h1 = (ValueHolder) target;
                ((PageRange) h1.value).source.add(body);
                break;
            }
            case 1: {
                ValueHolder h2 = (ValueHolder) target;
                h2.value = body;
                break;
            }
            default: {
                Issue i = (Issue) target;
                i.summary = body;
                break;
            }

        }
    }

}
