package app.articles.preview;

import app.article.popup.OpenSource;
import app.feed.items.FeedItem;
import app.fontsettings.ListView2;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;
import com.evsanor.dravino.android.core.Service;

/**
 * How a feed holder binds its item. The holders write it under two names, bind(...) (the Java
 * holders and their super calls) and bindItem(...) (most Kotlin holders and the bookmarks adapter),
 * with their own nullability; a holder overrides one of the two and each hands on to the other.
 */
public interface FeedItemBinding<T extends FeedItem> {

    default void bind(Service service, T item, ListView2 listener, PdfDocumentController pdfDocumentController,
                      PageChooser articlePreviewLayoutManager, OpenSource mode) {
        bindItem(service, item, listener, pdfDocumentController, articlePreviewLayoutManager, mode);
    }

    default void bindItem(Service service, T item, ListView2 listener, PdfDocumentController pdfDocumentController,
                          PageChooser articlePreviewLayoutManager, OpenSource mode) {
        bind(service, item, listener, pdfDocumentController, articlePreviewLayoutManager, mode);
    }
}
