/*
 * Fits an article preview's text beside its image. bind first works out the text width left next
 * to the image, then runs the base binding. If the item's config does not ask for a description,
 * the title alone gets up to five lines and loadTopImage sets the image height to match the title
 * block. Otherwise the title and description share four lines, measured with StaticLayout at that
 * width. titleOnly and textWidth carry state from bind to loadTopImage.
 */
package app.articles.preview;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.article.popup.OpenSource;
import app.feed.items.ArticleFeedItem;
import app.fontsettings.ListView2;
import app.layout4.Article2;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;
import app.reading.layout.TextStyler;

import ch.laregione.app.R;

public final class ArticleTextViewHolder extends ArticlePreviewHolder {
    /**
     * True unless the item has a config with alwaysShowDescription set; loadTopImage reads it to
     * decide whether to resize the image.
     */
    public boolean titleOnly;
    /**
     * Pixel width for the title beside the image. It is only recomputed when an image view exists,
     * so otherwise it keeps its earlier value; zero or less skips all line fitting.
     */
    public int textWidth;

    public ArticleTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(ArticleFeedItem articleItem, ListView2 listView, PdfDocumentController pdfController, PageChooser pageChooser, OpenSource openSource) {
        titleOnly = articleItem.config == null || !articleItem.config.alwaysShowDescription;

        if (image != null) {
            int margin = ((ViewGroup.MarginLayoutParams) ((ViewGroup) image.getParent()).getLayoutParams()).leftMargin;
            int imageWidth = ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).width;

            // Example: count 1080, image width 300, parent left margin 24, feed_horizontal_margin
            // 16 gives 1080 - 300 - 24 - 32 = 724.
            textWidth = articleItem.count - imageWidth - margin - 2 *
                    itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin);
        }

        // Both fields are set before the base bind runs, so loadTopImage sees this item's values
        // if the base calls it.
        super.bind(articleItem, listView, pdfController, pageChooser, openSource);

        // Without an image or with no room left, the base binding's line settings stay as they
        // are.
        if (image == null || textWidth <= 0)
            return;

        if (titleOnly) {
            title.setMaxLines(5);
        }
        else {
            // This local shadows the title view, so the view is reached as this.title below.
            String title = articleItem.article.getTitle(true) != null ? articleItem.article.getTitle(true).text : "";

            int titleMaxLines = 0;

            // For a blank title, titleMaxLines stays 0, so the description gets all four lines.
            if (TextUtils.isEmpty(title.trim())) {
                this.title.setVisibility(View.GONE);
            }
            else {
                this.title.setVisibility(View.VISIBLE);

                StaticLayout layout = new StaticLayout(title, this.title.getPaint(), textWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1, 1, true);

                titleMaxLines = layout.getLineCount();
                // Four lines are shared. A 3-line title leaves 1 description line. A 6-line title
                // is capped at 4, but titleMaxLines stays 6, so the description count is max(0,
                // -2) = 0 and it is hidden.
                this.title.setMaxLines(Math.min(4, titleMaxLines));
            }

            if (description != null) {
                int descriptionLineCount = Math.max(0, 4 - titleMaxLines);

                description.setVisibility(descriptionLineCount <= 0 ? View.GONE : View.VISIBLE);
                description.setMaxLines(descriptionLineCount);
                TextStyler.applyBodyStyle(description);

                // A hidden description is given null text.
                description.setText(descriptionLineCount > 0 ? articleItem.article.getPlainText() : null);
            }
        }
    }

    @Override
    public final ViewGroup.LayoutParams sizeImageLayout(int cellCount, Article2 article) {
        return image.getLayoutParams();
    }

    @Override
    public final void loadTopImage(PdfDocumentController pdfController, PageChooser pageChooser, Article2 article) {
        if (titleOnly) {
            StaticLayout titleLayout = new StaticLayout(title.getText(), title.getPaint(), textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1, 1, true);

            // Uses the smaller of the line cap and the lines needed. With a cap of 5 and 3 wrapped
            // lines, the bottom of line index 2 sets the height.
            int lines = Math.min(title.getMaxLines(), titleLayout.getLineCount());

            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) status.getLayoutParams();

            // The image height becomes that text height plus the status view's layout height and
            // bottom margin.
            image.getLayoutParams().height = titleLayout.getLineBottom(lines - 1) + margins.height + margins.bottomMargin;
        }

        super.loadTopImage(pdfController, pageChooser, article);
    }

    @Override
    public final void applyTextStyle() {
        super.applyTextStyle();
        // Bold is set after the base styling, so it is the last style applied to the title.
        TextStyler.applyBoldStyle(title);
    }
}
