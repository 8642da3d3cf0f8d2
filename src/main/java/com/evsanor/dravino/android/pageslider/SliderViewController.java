package com.evsanor.dravino.android.pageslider;

import java.util.List;

import app.layout4.PageItem;

/**
 * The slider side of a page slider controller: the slider it feeds and how that slider redraws
 * the pages whose thumbnails changed.
 */
public abstract class SliderViewController {
    /** The slider this controller feeds. */
    public final PageSliderView this$0;

    protected SliderViewController(PageSliderView slider) {
        this$0 = slider;
    }

    /**
     * The thumbnails of the pages were dropped for newer ones: the slider draws its pages again,
     * keeping its scroll position.
     */
    public final void onImagesReady(List<PageItem> pages) {
        if (!pages.isEmpty()) {
            this$0.refresh(true, false);
        }
    }
}
