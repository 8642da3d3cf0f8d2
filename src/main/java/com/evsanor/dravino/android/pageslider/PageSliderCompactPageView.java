/*
 * Page cell for the compact slider. It behaves like PageSliderPageView but inflates the compact
 * page layout and takes its width from the page bounds at the compact image height.
 * PageSliderCompact's adapter sizes pages with the same height.
 */
package com.evsanor.dravino.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import app.DraviNoApp;

import app.bitmap.PageBitmaps;

import ch.laregione.app.R;

public class PageSliderCompactPageView extends PageSliderPageView {
    /**
     * Read once when the class loads, from the running app's resources; it is public so the
     * compact adapter can size pages the same way.
     */
    public static final int imageHeight2 = DraviNoApp.getExistingInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
    private static final int imageWidth = DraviNoApp.getExistingInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);

    public PageSliderCompactPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }

    @Override
    public int computeWidth() {
        return PageBitmaps.decodeBoundsOptions(page.layout.getIssue(), page.index, imageHeight2).outWidth;
    }
}
