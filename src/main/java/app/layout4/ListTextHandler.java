/*
 * Routes the text of one finished XML element by kind: appends it as a gallery link on a media
 * page, parses it as an issue's download state, or queues it on a downloader's cache task.
 */
package app.layout4;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;
import app.download.Issue;
import app.download.LibraryDownloader;

import java.util.ArrayList;

public final class ListTextHandler implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public ListTextHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void end(String text) {
        switch (kind) {
            case 0:
                MediaItem.MediaParser listener = (MediaItem.MediaParser) target;
                if (listener.page.galleryLinks == null) {
                    listener.page.galleryLinks = new ArrayList<>();
                }
                // Spaces become %20 and the page's xmlPrefix is put in front, e.g. "p/" and "g
                // 1.jpg" give "p/g%201.jpg".
                text = text.replace(" ", "%20");
                listener.page.galleryLinks.add(listener.page.xmlPrefix + text);
                break;
            case 1:
                ValueHolder item = (ValueHolder) target;
                // An empty holder drops the text; otherwise text that is not a decimal int throws
                // NumberFormatException.
                if (item.value != null) {
                    ((Issue) item.value).downloadState = Integer.parseInt(text);
                }
                break;
            default:
                ((LibraryDownloader) target).cacheTask.pendingItems.add(text);
                break;
        }
    }
}
