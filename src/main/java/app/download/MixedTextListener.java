package app.download;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.core.ValueHolder;
import app.layout4.Article;
import app.layout4.TextBlock;

/**
 * Kind 0 sets issue enabled, kind 1 queues page-cache entries, kind 2 sets an article subtitle, and
 * others set result text.
 */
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
                    // parseBoolean accepts "true" in any case; unlike the flag listeners, "1"
                    // gives false.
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
                Article i = (Article) target;
                i.subtitle = new TextBlock(body);
                break;
            }
            default: {
                ValueHolder<String> result = (ValueHolder<String>) target;
                // Empty text keeps any earlier result text.
                if (!TextUtils.isEmpty(body)) {
                    result.value = body;
                }
                break;
            }

        }
    }
}
