/*
 * Supplies one gallery page per Article2. instantiateItem inflates the page, adds it to the
 * container, fills in the position, byline and caption, and starts loading the article image into
 * the TouchImageView through ImageLoadTarget. The inflated view is itself the key object, which
 * isViewFromObject checks by identity and destroyItem removes. Pages read the dataLayoutHidden
 * flag of the shared ArticleGallery that the tap listener flips, so pages created afterwards match
 * the current overlay state.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch.laregione.app.R;

import com.bumptech.glide.c_2;
import com.bumptech.glide.l_2;
import com.evsanor.dravino.android.reading.simple.ArticleGallery;
import com.evsanor.dravino.android.view.TouchImageView;

import java.util.List;

import app.DraviNoApp;
import app.feed.ImageUrlBuilder;
import app.layout4.Article2;
import app.layout4.TextBlock;
import app.pdfcache.PdfDocumentController;
import com.bumptech.glide.util.Executors;

public final class GalleryPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final PdfDocumentController requestFactory;
    public final ArticleGallery gallery;
    public final List<Article2> items;

    public GalleryPagerAdapter(ArticleGallery articleGallery, List<Article2> items, PdfDocumentController requestFactory) {
        this.gallery = articleGallery;
        this.items = items;
        this.requestFactory = requestFactory;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // obj is the view returned by instantiateItem, so removing it undoes the addView made
        // there.
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.gallery.getContext()).inflate(R.layout.article_gallery_item, viewGroup, false);
        List<Article2> items = this.items;
        Article2 article2 = items.get(i);
        viewGroup.addView(inflate);
        TouchImageView touchImageView = (TouchImageView) inflate.findViewById(R.id.image);
        touchImageView.setOnDoubleTapListener(new GalleryDoubleTapListener(this, inflate));
        TextView textView = (TextView) inflate.findViewById(R.id.title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.index);
        TextView textView3 = (TextView) inflate.findViewById(R.id.author);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        // Applies the gallery-wide hidden state so a new page matches pages the user already
        // toggled.
        inflate.findViewById(R.id.dataLayout).setVisibility(this.gallery.dataLayoutHidden ? 4 : 0);
        // The position is shown 1-based: the first of three items gives 1 and 3 for title_page.
        // The page position is used directly, so a repeated article shows its own position.
        int indexOf = i + 1;
        textView2.setText(DraviNoApp.getExistingInstance().appContext.getString(R.string.title_page, new Object[]{Integer.valueOf(indexOf), Integer.valueOf(items.size())}));
        // A single item hides the position; 4 is INVISIBLE, so the text keeps its space in the
        // layout.
        textView2.setVisibility(items.size() > 1 ? 0 : 4);
        // Cleared first so that an article without a byline or caption leaves the field empty.
        textView3.setText("");
        TextBlock textBlock = article2.byline;
        if (textBlock != null) {
            textView3.setText(textBlock.text);
        }
        String str = "";
        textView.setText(str);
        textBlock = article2.caption;
        if (textBlock != null) {
            textView.setText(textBlock.text);
        }
        // The spinner stays visible until ImageLoadTarget hides it when the image arrives.
        progressBar.setVisibility(View.VISIBLE);
        // The image comes from a loader built for this article and limited by the gallery's
        // maximum width.
        l_2 requestBuilder = (l_2) c_2.f(touchImageView)
                .p(ImageUrlBuilder.createLoaderForPage(this.requestFactory, article2, ArticleGallery.maxWidthOf(this.gallery)))
                .r(Integer.MIN_VALUE, Integer.MIN_VALUE);
        requestBuilder.L(new ImageLoadTarget(progressBar, touchImageView), null, requestBuilder, Executors.mainThreadExecutor());
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return (view == obj ? 1 : 0) != 0;
    }
}
