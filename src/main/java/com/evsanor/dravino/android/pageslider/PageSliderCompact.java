/*
 * Compact variant of the page slider. It hides the section row, always reports a tablet layout,
 * spaces items with ItemSpacing and supplies an adapter whose holders inflate the compact page
 * layout and size each page at the compact image height imageHeight2. When the adapter sets up a
 * page view, the controller moves to that page, the page strip becomes the active scroller and the
 * slider refreshes. A section scroll to that page is then scheduled even if one of those steps
 * throws.
 */
package com.evsanor.dravino.android.pageslider;

import app.feed.FeedViewHolderFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.PageBitmaps;

import app.navigation.Router;

import app.layout4.PageItem;

import app.pageslider.ItemTextVisibilityHolder;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageViewHolder;

import ch.laregione.app.R;

public class PageSliderCompact extends PageSliderView {

    public PageSliderCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViewById(R.id.sectionViewParent).setVisibility(GONE);
    }

    @Override
    public boolean isTabletLayout() {
        return true;
    }

    @Override
    public RecyclerView.ItemDecoration createPageItemDecoration() {
        return new ItemSpacing();
    }

    @Override
    public PageSliderAdapter createPageAdapter() {
        // The adapter is an anonymous subclass, so it reads this slider's controller and fields
        // directly through PageSliderCompact.this.
        return new PageSliderAdapter(Router.RouterResolver.findActivity(getContext()), controller) {
            @Override
            public PageViewHolder createPageViewHolder() {
                return new ItemTextVisibilityHolder(LayoutInflater.from(PageSliderCompact.this.getContext())
                        .inflate(R.layout.page_slider_compact_pages, null));
            }

            @Override
            public int getPageWidth(PageItem page) {
                // Uses the width PageBitmaps reports for the page at the compact height, the same
                // call PageSliderCompactPageView.computeWidth makes, so the adapter and the cell
                // agree on a page's width.
                return PageBitmaps.decodeBoundsOptions(page.layout.getIssue(), page.index, PageSliderCompactPageView.imageHeight2).outWidth;
            }

            @Override
            public void initPageView(PageSliderPageView view) {
                PageSliderCompact pageSlider = PageSliderCompact.this;

                // The finally block schedules the section scroll even if setCurrentPage or refresh
                // throws; the exception still reaches the caller after that.
                try {
                    pageSlider.controller.setCurrentPage(view.page);
                    pageSlider.activeScroller = pageSlider.pageView;
                    pageSlider.refresh(false, false);
                } finally {
                    pageSlider.scheduleSectionScroll(view.page.index);
                }
            }
        };
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    @Override
    public int getPagesHeight() {
        if (showPageImages) {
            // Compact image height plus a fixed 40dp. For example, a 120px image with dpToPx(40)
            // giving 80px yields 200px.
            int height = getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height) + FeedViewHolderFactory.dpToPx(40);
            return height;
        } else {
            // With page images turned off the strip takes no height.
            return 0;
        }
    }

    /**
     * Overridden with an empty body, so calling resetToPages on the compact slider does nothing.
     */
    @Override
    public void resetToPages() {
    }
}
