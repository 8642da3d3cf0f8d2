/*
 * End-of-text handler. Kind 0 sets the held Issue's id and reads its last open time from the
 * library stats database, kind 1 stores the text in a ValueHolder, and other kinds set the media
 * id of a MediaParser's current page.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;
import app.layout4.MediaItem;
import app.library.db.MyLibraryStatsDbAdapter;

public final class DigestTextListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public DigestTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) target).value;
                if (i != null) {
                    i.issueId = body;
                    // The lookup uses the id just stored, so the open time matches it. The lookup
                    // runs synchronously inside the parse callback.
                    i.lastOpenTime = MyLibraryStatsDbAdapter.getLastOpenTime(body);
                }
                break;
            }
            case 1: {
                ((ValueHolder<Object>) target).value = body;
                break;
            }
            default: {
                MediaItem.MediaParser rootHandler1 = (MediaItem.MediaParser) target;
                rootHandler1.page.mediaId = body;
                break;
            }

        }
    }
}
