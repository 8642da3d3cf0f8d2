/*
 * Shows a feed item's raw JSON string in a single text view.
 */
package app.articles.preview;

import android.view.View;
import android.widget.TextView;

import app.feed.items.FeedItem;
import app.feed.items.JsonFeedItem;
import app.fontsettings.ListView2;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;
import app.article.popup.OpenSource;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;

public final class TextViewHolder extends BaseFeedViewHolder {
    public final TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
    }

    @Override
    public final void bind(Service service, FeedItem item, ListView2 listView, PdfDocumentController pdfController, PageChooser pageChooser, OpenSource openSource) {
        // The item must be a JsonFeedItem, or this cast throws; its json field is shown as is,
        // with no parsing or formatting.
        textView.setText(((JsonFeedItem) item).json);
    }

    @Override
    public final void bind() {

    }
}
