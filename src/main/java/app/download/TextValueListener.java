/*
 * End-of-text handler. Kind 0 sets the held Issue's copying flag, kind 1 sets the data of an
 * NdRequest.Command in a holder, kind 2 stores the text in the holder, and other kinds parse a
 * rectangle for a MediaParser's current page.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.api.NdRequest;
import app.core.ValueHolder;
import app.layout4.MediaItem;
import app.layout4.PageRect;

public final class TextValueListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public TextValueListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) target).value;
                if (i != null) {
                    i.isCopyingDisabled = "1".equals(body);
                }
                break;
            }
            case 1: {
                ValueHolder h = (ValueHolder) target;
                ((NdRequest.Command) h.value).data = body;
                break;
            }
            case 2: {
                ((ValueHolder<Object>) target).value = body;
                break;
            }
            default: {
                MediaItem.MediaParser rootHandler1 = (MediaItem.MediaParser) target;
                // The parsed rectangle is stored even when it is null, replacing any earlier one.
                rootHandler1.page.layoutRect = PageRect.parse(body);
                final PageRect r = rootHandler1.page.layoutRect;
                if (r != null) {
                    // This enforces a minimum size of 60 by 50, so 20 × 80 becomes 60 × 80, while
                    // larger sides stay unchanged.
                    if (r.width < 60) {
                        r.width = 60;
                    }
                    if (r.height < 50) {
                        r.height = 50;
                    }
                }
                break;
            }

        }
    }
}
