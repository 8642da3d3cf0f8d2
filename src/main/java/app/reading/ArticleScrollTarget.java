package app.reading;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.ui3.ToolbarColorizer;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

/**
 * The tool bar over an article page: it shows the publication's logo or title, slides out of the
 * way while the reader scrolls down and comes back on scrolling up or at the end of the article.
 */
public class ArticleScrollTarget extends ToolbarColorizer implements ArticleDetailsView.DetailsHost {

    public final ArticleDetailsView detailsView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Logos are shown even when the bar has been given its own text colour. */
    public boolean showLogo = true;
    public int defaultTextColor;
    public boolean scrolledToEnd;
    public boolean hidden;

    public ArticleScrollTarget(ArticleDetailsView detailsView, ViewGroup toolbar) {
        this.detailsView = detailsView;
        this.root = toolbar;
        this.bars = new android.view.View[]{toolbar};
        defaultTextColor = 0xFF000000;
        textColor = defaultTextColor;
        backgroundColor = 0xFFFFFFFF;
    }

    @Override
    public ArticleDetailsView getDetailsView() {
        return detailsView;
    }

    @Override
    public void applyColors(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        updateContent(true);
    }

    /** Hides the bar while scrolling down past it and shows it again when scrolling up. */
    public void onScroll(int top, int dy) {
        if (animating) {
            return;
        }
        if (dy > 0 && top > root.getHeight() && !hidden) {
            hidden = true;
            scrolledToEnd = false;
            animateSlide(-root.getHeight(), root);
        } else if (dy < 0 && hidden) {
            hidden = false;
            animateSlide(0, root);
        }
    }

    /** At the end of the article the bar comes back, so the reader can move on. */
    public void onScrolledToEnd() {
        if (scrolledToEnd && hidden) {
            hidden = false;
            animateSlide(0, root);
        }
    }
}
