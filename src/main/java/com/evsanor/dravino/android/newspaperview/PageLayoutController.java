package com.evsanor.dravino.android.newspaperview;

/**
 * The <code>PageLayoutController</code> interface should be implemented by
 * classes that are controlling the page layout, visibility, scrolling etc. of
 * newspaper pages.
 */
public interface PageLayoutController {

    public void invalidateLayout();

    /** Lays the pages out again (EventDispatcher's name for invalidateLayout, before its redraw, as ViewRefresher does). */
    default void update() {
        invalidateLayout();
    }

    /**
     * Gets the index of the current page.
     *
     * @return The page index.
     */
    public int getCurrentPage();

    /**
     * Maps a horizontal coordinate to a page number.
     */
    public int getPageAt(float x);

    /**
     * Gets the number of pages managed by this layout controller.
     *
     * @return Number or pages.
     */
    public int getPageCount();

    /**
     * Gets the current zoom factor.
     *
     * @return Zoom factor.
     */
    public float getZoomFactor(boolean acceptZoomIn);

    /**
     * Both implementations return the laid-out content width in pixels at the given zoom
     * (the single page, or left plus right page of a spread).
     */
    public int getPageIndexAt(float pixelX);

    /** Width of the page (or spread) at the given zoom; BaseRenderView's name for getPageIndexAt. */
    default int getPageWidthForSinglePinchSpread(float zoom) {
        return getPageIndexAt(zoom);
    }

    /** Whether a view x coordinate falls on the page; BaseRenderView's name for isPageVisible. */
    default boolean isInside(float x) {
        return isPageVisible(x);
    }

    public float getScale();

    /**
     * Test if we can zoom to the given scale.
     *
     * @param scale Scale to test zooming for.
     * @return True if we can zoom, otherwise false.
     */
    public boolean isScaleAllowed(float scale);

    /**
     * Test for if the view is zoomed in.
     *
     * @return True if the view is zoomed in, otherwise false.
     */
    public boolean isZoomed();

    /**
     * Gets the visible page renderers.
     *
     * @return The currently visible page renderers.
     */
    public PageOverlay[] getPages();

    /** Whether the box shows the first spread of the issue, the one that starts with the leading page. */
    default boolean isFirstSpread() {
        for (PageOverlay overlay : getPages()) {
            if (overlay != null && overlay.page != null && overlay.page.isLeading()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the box shows the last spread of the issue, the one that holds the trailing page. */
    default boolean isLastSpread() {
        for (PageOverlay overlay : getPages()) {
            if (overlay != null && overlay.page != null && overlay.page.isTrailing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Current scroll offset of the page strip.
     */
    public float getOffset();

    public boolean isScrolling();

    /**
     * Finds the page shown at the given scroll position.
     */
    public int findPageForPosition(float position);

    public boolean isPageVisible(float p);

    public boolean isFullscreen();

    public void reset();

    public int getOrientation();

    /**
     * Called after the page layout has changed.
     */
    public void onLayoutChanged();
}
