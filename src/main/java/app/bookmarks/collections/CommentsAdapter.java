/*
 * Passes its six constructor arguments unchanged to FeedAdapter and adds no behaviour of its own,
 * so it acts exactly like a FeedAdapter under a separate type.
 */
package app.bookmarks.collections;

import app.article.popup.OpenSource;
import app.fontsettings.ListView2;
import app.homefeed2.ArticleListProvider;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;

public final class CommentsAdapter extends FeedAdapter {
    public CommentsAdapter(ArticleListProvider articleListProvider, ListView2 listView2, PdfDocumentController pdfDocumentController, PageChooser pageChooser, OpenSource openSource, Runnable runnable) {
        super(articleListProvider, listView2, pdfDocumentController, pageChooser, openSource, runnable);
    }
}
