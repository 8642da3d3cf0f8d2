/*
 * A feed row holder with no data to show: both bind overrides are empty, so binding and unbinding
 * leave the inflated views as they are.
 */
package app.articles.preview;

import android.view.View;

import app.article.popup.OpenSource;
import app.feed.items.FeedItem;
import app.fontsettings.ListView2;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;

import com.evsanor.dravino.android.core.Service;

public final class BlankViewHolder extends BaseFeedViewHolder {
    public BlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(Service service, FeedItem item, ListView2 listView, PdfDocumentController pdfController, PageChooser pageChooser, OpenSource openSource) {

    }

    /**
     * Holds no images, subscriptions or dialogs, so there is nothing to release here.
     */
    @Override
    public final void bind() {

    }
}
