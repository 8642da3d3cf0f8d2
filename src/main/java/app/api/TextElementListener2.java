/*
 * SAX end-text handler whose behaviour is chosen by the mode given at construction. In mode 0,
 * non-empty text is appended to the items of the OnlineViewResource in target, and then a
 * ResourceKeyEvent with its key goes to EventBus. Any other mode stores the text in target.value
 * as given, even when it is null or empty.
 */
package app.api;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.cache.EventBus;
import app.core.ValueHolder;
import app.util.ResourceKeyEvent;

import app.resourcedownload.OnlineViewResource;

public final class TextElementListener2 implements EndTextElementListener {

    public final int mode;

    public final ValueHolder target;

    public TextElementListener2(final ValueHolder target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void end(final String content) {

        switch (this.mode) {
            case 0:

                final ValueHolder resource = this.target;
                if (!TextUtils.isEmpty(content)) {

                    // If target holds no resource yet, the text is dropped and no event is sent.
                    // In mode 0, value must be an OnlineViewResource or the cast throws.
                    if (resource.value != null) {

                        final OnlineViewResource resource1 = (OnlineViewResource) resource.value;
                        if (!TextUtils.isEmpty(content)) {

                            // The add happens under the items lock, so it is ordered with any
                            // other code that locks the same list.
                            synchronized (resource1.items) {
                                resource1.items.add(content);
                            }
                        }

                        // The event is sent after the add, so anything reacting to the key finds
                        // the new entry already in items.
                        EventBus.INSTANCE.accept(new ResourceKeyEvent(((OnlineViewResource) resource.value).key));
                    }
                }

                return;

            default:

                this.target.value = content;
                return;
        }
    }

}
