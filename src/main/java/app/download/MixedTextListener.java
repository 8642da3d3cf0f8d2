/*
 * End-of-text handler. Kind 0 parses a boolean into the held Issue's enabled flag, kind 1 queues
 * the text on the owner's pages task, kind 2 sets the subtitle of an Issue target, and other kinds
 * set a TextResult's text.
 */
package app.download;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.api.TextResult;
import app.core.ValueHolder;

public final class MixedTextListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public MixedTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) target).value;
                if (i != null) {
                    // Boolean.parseBoolean gives true for "true" in any letter case, and false for
                    // "1", null or any other text.
                    i.isEnabled = Boolean.parseBoolean(body);
                }
                break;
            }
            case 1: {
                LibraryDownloader rootHandler = (LibraryDownloader) target;
                rootHandler.pagesTask.pendingItems.add(body);
                break;
            }
            case 2: {
                Issue i = (Issue) target;
                i.subtitle = body;
                break;
            }
            default: {
                TextResult result = (TextResult) target;
                // Empty or null text leaves any earlier text in place.
                if (!TextUtils.isEmpty(body)) {
                    result.text = body;
                }
                break;
            }

        }
    }
}
