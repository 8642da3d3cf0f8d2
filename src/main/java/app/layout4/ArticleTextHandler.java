/*
 * Routes the text of one finished XML element by kind: to a media page's thumbnail, to the title
 * of an issue held in a ValueHolder, or onto a downloader's zip queue.
 */
package app.layout4;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;
import app.download.Issue;
import app.download.LibraryDownloader;

public final class ArticleTextHandler implements EndTextElementListener {
    public final int kind;
    public final Object target;

    public ArticleTextHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String value) {
        switch (kind) {
            case 0:
                MediaItem.MediaParser listener = (MediaItem.MediaParser) target;
                // Spaces become %20 before storing, e.g. "a b.png" gives "a%20b.png", and the
                // bitmap is then requested for the xmlPrefix plus that encoded name.
                listener.page.thumbnail = value.replace(" ", "%20");
                MediaItem.downloadBitmap(listener.page.xmlPrefix + listener.page.thumbnail);
                break;
            case 1:
                app.core.ValueHolder item = (app.core.ValueHolder) target;
                if (item.value != null) {
                    ((Issue) item.value).title = value;
                }
                break;
            default:
                ((LibraryDownloader) target).zipTask.pendingItems.add(value);
                break;
        }
    }


}
