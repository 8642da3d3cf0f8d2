/*
 * Builds a view of issue page thumbnails. populate clears the view, then either wraps one
 * landscape thumbnail in a CardView or, for several pages, builds a horizontal RecyclerView whose
 * PageAdapter calls createPageView for each card. createPageView fetches a thumbnail base URL only
 * when the network is connected and a current service exists, sizes the image from page fields
 * capped at maxPageSize, completes the URL with the shared urlBuilder and loads it with Glide.
 * outerPaddingNeeded is read inside populate, so it must be set before that call to affect the
 * spacing decoration.
 */
package com.evsanor.dravino.android.reading.nativeflow.views;

import app.feed.FeedViewHolderFactory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.MultiHandler;

import ch.laregione.app.R;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.RecyclerViewEx;

import app.reading.layout.ArticleDetailsClickListener;
import app.reading.layout.PageChooser;
import app.reading.layout.WrapContentLayoutManager;

import app.image.TopCropTransformation;

import app.ui3.BaseViewHolder;
import app.ui3.RecyclingAdapter;

import java.util.ArrayList;
import java.util.List;

import app.fontsettings.ListView2;

import com.bumptech.glide.request.RequestOptions;

import app.core.NetworkUtils;
import app.core.CoverUrlBuilder;

import androidx.core.view.ViewCompat;

import decoration.InnerSpacingDecoration;
import decoration.OuterSpacingDecoration;

import com.bumptech.glide.Glide;

import app.api.MediaUrls;

import app.social.IssueMetadata;

public class PageSetView extends FrameLayout {

    /**
     * Cap in pixels, converted from 400 dp, on each thumbnail's height and on the height of the
     * multi-page strip.
     */
    public static final int maxPageSize = FeedViewHolderFactory.dpToPx(400);
    public ListView2 callback;
    /**
     * True selects OuterSpacingDecoration and false selects InnerSpacingDecoration; only populate
     * reads it.
     */
    public boolean outerPaddingNeeded = true;
    /**
     * One builder shared by every createPageView call, including the calls made from PageAdapter.
     */
    public final CoverUrlBuilder urlBuilder = new CoverUrlBuilder();
    /**
     * Assigned only by the single-page branch of populate, and null there when no thumbnail URL
     * was available; the multi-page branch leaves it unchanged.
     */
    public ImageView singlePageView;

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void populate(ArrayList<IssueMetadata> pages, int requiredLayoutWidth, boolean isDescending, boolean isResize, ListView2 callback, PageChooser layoutInfo) {
        // Clearing first makes a repeated populate replace the earlier content; an empty list
        // leaves the view blank but still stores the callback.
        removeAllViews();
        this.callback = callback;
        if (pages.isEmpty()) return;

        if (pages.size() == 1) {
            final CardView card = new CardView(getContext());
            ViewCompat.setElevation(card, FeedViewHolderFactory.dpToPx(2));
            card.setUseCompatPadding(true);
            addView(card);

            // Passing true for isLandscape makes the image fill the screen width minus card
            // padding and 30 dp, with a top crop; without a thumbnail URL the card stays empty.
            singlePageView = createPageView(pages.get(0), true, isResize, layoutInfo, card);

        } else {
            RecyclerView recyclerView = new RecyclerViewEx(getContext(), null);
            getContext();
            LinearLayoutManager layoutManager = new WrapContentLayoutManager(RecyclerView.HORIZONTAL);
            // With isDescending the first page sits at the far end; the same flag goes to the
            // decoration so spacing follows that order.
            layoutManager.setReverseLayout(isDescending);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new PageAdapter(pages, layoutInfo));
            recyclerView.addItemDecoration(outerPaddingNeeded
                    ? new OuterSpacingDecoration(isDescending, FeedViewHolderFactory.dpToPx(20), pages)
                    : new InnerSpacingDecoration(isDescending, FeedViewHolderFactory.dpToPx(20), pages));
            // Strip height is the required width capped at maxPageSize, plus the same 20 dp used
            // for spacing; e.g. if maxPageSize is 1000 px and the width is 1200 px, the height is
            // 1000 px plus 20 dp.
            int recyclerViewHeight = requiredLayoutWidth > maxPageSize ? maxPageSize : requiredLayoutWidth;
            addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    FeedViewHolderFactory.dpToPx(20) + recyclerViewHeight));
        }
    }

    /**
     * Returns null and adds nothing to card when offline, when no current service exists, or when
     * the fetched URL is empty; otherwise it adds the image, an optional bottom label and a click
     * listener. blockingGet waits on the calling thread, which is the populate or onBindViewHolder
     * caller.
     */
    public final ImageView createPageView(IssueMetadata page, boolean isLandscape, boolean needReduceSize, PageChooser layoutInfo, CardView card) {
        ImageView pageView;
        String thumbnailUrl = null;
        Service service = MultiHandler.currentService();

        if (NetworkUtils.isConnected() && (service != null)) {
            thumbnailUrl = MediaUrls.thumbnailUrls(service).blockingGet();
        }

        if (!TextUtils.isEmpty(thumbnailUrl)) {
            pageView = new ImageView(getContext());

            // Landscape width is the screen width less the card's left and right padding and 30
            // dp; otherwise the width is taken straight from page.pageCount.
            int thumbnailWidth = isLandscape ? layoutInfo.screenWidth - card.getPaddingLeft() - card.getPaddingRight() - FeedViewHolderFactory.dpToPx(30) : page.pageCount;
            // Page height is rescaled from a 480 reference when the version isn't 1
            int scaledPageHeight = Integer.parseInt(page.version) != 1 ? (int) (480 * 1.0f / page.pageCount * page.pageHeight) : page.pageHeight;
            // Height keeps the ratio of scaledPageHeight to startPage: width 200, startPage 400
            // and scaledPageHeight 600 give 200 / 400 * 600 = 300. A zero startPage makes the
            // float quotient infinite, which the int cast turns into Integer.MAX_VALUE and the cap
            // below then clips.
            int thumbnailHeight = (int) (thumbnailWidth * 1.0f / page.startPage * scaledPageHeight);

            // Too tall a thumbnail is clamped to maxPageSize, and only a portrait one shrinks its
            // width by the same factor: width 200, height 2000 and a 1000 px cap give 1000 / 2000
            // * 200 = 100; landscape keeps its width and relies on the top crop.
            if (thumbnailHeight > maxPageSize) {
                thumbnailWidth = isLandscape ? thumbnailWidth : (int) (maxPageSize * 1.0f / thumbnailHeight * thumbnailWidth);
                thumbnailHeight = maxPageSize;
            }

            CoverUrlBuilder.Parameters params = new CoverUrlBuilder.Parameters(page.title, Integer.valueOf(page.version), null, page.coverUrl, page.sizeBytes, null, page.startPage, null, page.etag);
            // The fetched base URL plus the page fields give the final image URL, which replaces
            // thumbnailUrl.
            thumbnailUrl = urlBuilder.buildUrl(thumbnailUrl, params);

            RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(pageView.getContext()).load(thumbnailUrl);
            // Landscape images are top-cropped to the view, while portrait images are decoded at
            // exactly the computed size through override.
            if (isLandscape) {
                requestBuilder.apply(RequestOptions.bitmapTransform(new TopCropTransformation()));
            } else {
                requestBuilder.apply(new RequestOptions().override(thumbnailWidth, thumbnailHeight));
            }
            requestBuilder.into(pageView);

            card.addView(pageView, new LinearLayout.LayoutParams(thumbnailWidth, thumbnailHeight));


            // The label shows issueName and fileName over the bottom 40 dp of the image at the
            // same width; Gravity.BOTTOM works because CardView is a FrameLayout. In the adapter
            // this is requested only for position 0.
            if (needReduceSize) {
                View bottomLabel = LayoutInflater.from(pageView.getContext()).inflate(R.layout.page_set_bottom_label, null);
                ((TextView) bottomLabel.findViewById(R.id.issue)).setText(page.issueName);
                ((TextView) bottomLabel.findViewById(R.id.issue_date)).setText(page.fileName);

                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(thumbnailWidth, FeedViewHolderFactory.dpToPx(40));
                labelParams.gravity = Gravity.BOTTOM;
                card.addView(bottomLabel, labelParams);
            }
            // A tap on the image passes code 0, this view and the page to
            // ArticleDetailsClickListener.
            pageView.setOnClickListener(new ArticleDetailsClickListener(0, this, page));
        } else {
            return null;
        }

        return pageView;
    }

    /**
     * Supplies the strip's cards; each bind rebuilds a card's contents in portrait mode through
     * createPageView.
     */
    public final class PageAdapter extends RecyclingAdapter {

        public final List<IssueMetadata> pages;
        public final PageChooser layoutInfo;

        public PageAdapter(ArrayList<IssueMetadata> pages, PageChooser layoutInfo) {
            this.pages = pages;
            this.layoutInfo = layoutInfo;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CardView cardView = new CardView(getContext());
            return new PageViewHolder(cardView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PageViewHolder viewHolder = (PageViewHolder) holder;
            IssueMetadata page = pages.get(position);
            viewHolder.card.removeAllViews();
            // The card is emptied first so a recycled holder does not keep the previous page's
            // image or label; pageImage becomes null when no URL was available.
            viewHolder.pageImage = createPageView(page, false, position == 0, layoutInfo, viewHolder.card);
        }

        @Override
        public final int getItemCount() {
            // A null list counts as zero items.
            return pages != null ? pages.size() : 0;
        }

    }

    /**
     * Holds one card per page, with 4 dp elevation set once when the holder is created.
     */
    public final class PageViewHolder extends BaseViewHolder {
        public final CardView card;
        public ImageView pageImage;

        public PageViewHolder(CardView cardView) {
            super(cardView, 0);
            card = cardView;
            ViewCompat.setElevation(cardView, FeedViewHolderFactory.dpToPx(4));
        }

        /**
         * Clears the Glide load on the image last built for this holder, if there is one.
         */
        @Override
        public final void bind() {
            if (pageImage != null) {
                Glide.with(PageSetView.this.getContext()).clear(pageImage);
            }
        }
    }

    /**
     * Takes effect only on later populate calls, since the decoration is chosen there.
     */
    public void setOuterPaddingNeeded(boolean outerPaddingNeeded) {
        this.outerPaddingNeeded = outerPaddingNeeded;
    }
}
