/*
 * Holds one slider spread: up to two pages, their measured thumbnail widths, and the margin that
 * only the first and last spreads receive.
 */
package app.pageslider;

import ch.laregione.app.R;

import app.layout4.PageItem;

import app.DraviNoApp;

public final class PageSliderItem {

    /**
     * Resolved from resources when the class first loads, so the application instance must exist
     * by then.
     */
    public static final int itemPadding = DraviNoApp.getExistingInstance().appContext.getResources().getDimensionPixelSize(R.dimen.slider_item_padding);

    public PageItem leftPage;
    public PageItem rightPage;
    public int leftWidth;
    public int rightWidth;
    public int edgeMargin;

}
