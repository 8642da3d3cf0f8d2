/*
 * Shows a loading row by clearing its one text view each time it is bound.
 */
package app.articles.preview;

import android.view.View;
import android.widget.TextView;

import app.article.popup.OpenSource;
import app.feed.items.FeedItem;
import app.feed.items.LoadingItem;
import app.fontsettings.ListView2;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;

public final class EmptyTextViewHolder extends BaseFeedViewHolder {
    public final TextView textView;

    public EmptyTextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
    }

    @Override
    public final void bind(Service service, FeedItem item, ListView2 listView, PdfDocumentController pdfController, PageChooser pageChooser, OpenSource openSource) {
        // The item must be a LoadingItem, or this cast throws ClassCastException; no field of it
        // is read.
        LoadingItem loadingItem = (LoadingItem) item;
        // Cleared on every bind, so a recycled row never shows text left from an earlier use.
        textView.setText(null);
    }

    @Override
    public final void bind() {

    }
}
