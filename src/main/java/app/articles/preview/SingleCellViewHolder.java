/*
 * Binds a one-cell article preview. The image is sized at a 3:2 ratio, and the title and
 * description share four lines, measured with StaticLayout at the cell width minus 24dp. Both
 * allows* flags return false.
 */
package app.articles.preview;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;

import app.article.popup.OpenSource;
import app.feed.items.ArticleFeedItem;
import app.fontsettings.ListView2;
import app.layout4.Article2;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;
import app.reading.layout.TextStyler;
import app.feed.FeedViewHolderFactory;

import ch.laregione.app.R;

public final class SingleCellViewHolder extends ArticlePreviewHolder {
    public SingleCellViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final ViewGroup.LayoutParams sizeImageLayout(int cellCount, Article2 article) {
        // Uses the measured width once laid out; before that it estimates. For example, cellCount
        // 1080 and left padding 16 give (1080 - 48) / 2 = 516, so the height is 344.
        int width = image.getWidth() > 0 ? image.getWidth() : (cellCount - itemView.getPaddingLeft() * 3) / 2;

        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = width;
        params.height = width * 2 / 3;

        return params;
    }

    @Override
    public final void bind(ArticleFeedItem articleItem, ListView2 listView, PdfDocumentController pdfController, PageChooser pageChooser, OpenSource openSource) {
        super.bind(articleItem, listView, pdfController, pageChooser, openSource);

        int width = articleItem.count - FeedViewHolderFactory.dpToPx(24);

        // With no room for text, the base binding is left as it is.
        if (width <= 0)
            return;

        // Stores the item's isExpanded flag on the row under this resource key.
        itemView.setTag(R.string.home_feed_single_cell_is_left, articleItem.isExpanded);

        String title = articleItem.article.getTitle(true) != null ? articleItem.article.getTitle(true).text : "";

        StaticLayout layout = new StaticLayout(title, this.title.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, 1, 1, true);

        this.title.setMaxLines(Math.min(4, layout.getLineCount()));

        if (description != null) {
            // A 2-line title leaves 2 description lines; 4 or more title lines hide the
            // description.
            int descriptionLineCount = Math.max(0, 4 - layout.getLineCount());

            description.setVisibility(descriptionLineCount <= 0 ? View.GONE : View.VISIBLE);
            description.setMaxLines(descriptionLineCount);
            // The text is set even when the view is hidden.
            description.setText(articleItem.article.getPlainText());
        }
    }

    @Override
    public final void applyTextStyle() {
        super.applyTextStyle();
        TextStyler.applyBoldStyle(title);
    }

    @Override
    public final boolean allowsDescription() {
        return false;
    }

    @Override
    public final boolean allowsImageOverlay() {
        return false;
    }
}
