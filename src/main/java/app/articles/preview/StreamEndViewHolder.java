/*
 * A feed row holder for the end of a stream that binds no data: both bind overrides are empty and
 * change no view.
 */
package app.articles.preview;

import android.view.View;

import app.article.popup.OpenSource;
import app.feed.items.FeedItem;
import app.fontsettings.ListView2;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;

import com.evsanor.dravino.android.core.Service;

public final class StreamEndViewHolder extends BaseFeedViewHolder {
    public StreamEndViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * No item fields are read, so any FeedItem type can be passed.
     */
    @Override
    public final void bind(Service service, FeedItem item, ListView2 listView, PdfDocumentController pdfController, PageChooser pageChooser, OpenSource openSource) {

    }

    @Override
    public final void bind() {

    }
}
