/*
 * Shows one newspaper page at a time and keeps its previous and next pages loaded in two sibling
 * boxes, so a horizontal drag can swap boxes instead of reloading pages. setCurrentPage loads the
 * current box, takes the zoom from the fit-width preference and, unless isFitToView holds, loads
 * the neighbours through onNextPageStart and onPrevPageStart. While the user drags,
 * clampHorizontalOffset rotates the three boxes once the offset passes a threshold, and
 * updateLayout then rebuilds overlays and notifies the listener. Each PageBox owns one page
 * overlay and derives fit scales from the view size. Its getPageIndexAt and getPageCount return
 * pixel widths, findPageForPosition and getOrientation return heights, and getPageAt and
 * getCurrentPage return the left offset that centres the page.
 */
package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.dravino.android.NewspaperView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.DraviNoApp;
import app.feed.FeedViewHolderFactory;
import app.layout4.PageItem;
import app.layout4.PageRect;
import app.layout4.SpreadPage;
import app.pdfcache.PdfDocumentController;
import app.stats.IssueReadingStat;
import app.navigation.Router;

public class SinglePageNewspaperView extends BaseRenderView {
    /**
     * The three boxes are swapped by reference in clampHorizontalOffset. After a swap, a sibling
     * field can point at the same object as currentBox until the matching onNextPageStart or
     * onPrevPageStart call replaces it.
     */
    public PageBox currentBox;
    public PageBox siblingNextBox;
    public PageBox siblingPrevBox;

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the gesture detectors, the scale detector and the touch listener, so touch
        // handling works from construction on.
        onZoomSettled();
    }

    @Override
    public final void prepareLayout() {
        // Each new box creates its own page overlay through createPageRenderer.
        currentBox = new PageBox();
        siblingNextBox = new PageBox();
        siblingPrevBox = new PageBox();
    }

    @Override
    public final boolean isDoublePageMode() {
        return true;
    }

    @Override
    public final void onNextPageStart(boolean force) {
        // Undoes the aliasing left by a box rotation: loading into a box shared with currentBox
        // would replace the visible page.
        if (siblingNextBox == currentBox)
            siblingNextBox = new PageBox();

        // With no page, or at the last page, the next box is emptied, so its width is 0 and
        // nothing is drawn or swapped in on the right.
        if (currentPage == null || currentPage.isTrailing()) {
            siblingNextBox = new PageBox();
            // When the feature is off, the last page has no right neighbour.
            if (!isFeatureEnabled()) return;

            if ((currentPage != null) && currentPage.isTrailing()) {
                // With the feature on, a trailing page that is not a spread gets the page from
                // getPageNPlus1 as its neighbour.
                if (!(currentPage instanceof SpreadPage))
                    siblingNextBox.loadPage(getPageNPlus1(), force);
            }
        }
        else if (isFeatureEnabled() && currentPage.isTrailing())
            siblingNextBox.loadPage(getPageNPlus1(), force);
        else
            siblingNextBox.loadPage(currentPage.nextPage(), force);

    }

    @Override
    public final void onPrevPageStart(boolean force) {
        // Same aliasing guard as onNextPageStart, here for the previous box.
        if (siblingPrevBox == currentBox)
            siblingPrevBox = new PageBox();

        // With no page, or at the first page, the previous box is emptied. Only when the feature
        // is on does a leading non-spread page get the page from getPage0 on its left.
        if (currentPage == null || currentPage.isLeading()) {
            siblingPrevBox = new PageBox();
            if (!isFeatureEnabled()) return;

            if ((currentPage != null) && currentPage.isLeading()) {
                if (!(currentPage instanceof SpreadPage))
                    siblingPrevBox.loadPage(getPage0(), force);
            }
        }
        else if (isFeatureEnabled() && currentPage.isLeading())
            siblingPrevBox.loadPage(getPage0(), force);
        else
            siblingPrevBox.loadPage(currentPage.previousPage(), force);
    }

    @Override
    public final void reset() {
        // currentBox may still be null here, so the release is guarded.
        if (currentBox != null)
            currentBox.pageView.release();

        super.reset();
    }

    @Override
    public final void onFitWidthChanged(boolean fitToWidth) {
        // Stores the fit-width choice per issue id under a single-page key, which isFitWidth reads
        // back with a default of true. currentPage must not be null here.
        DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs()
                .edit()
                .putBoolean("Newspaperview_fitwidth_single_" + currentPage.layout.getIssue().getCid(), fitToWidth)
                .apply();
    }

    @Override
    public final boolean clampHorizontalOffset() {
        // Page swaps and edge clamping only happen while no pinch is in progress. The method
        // returns true only when the boxes were rotated.
        if (!isScaling) {
            PageItem item = currentBox.pageView.page;

            // Swipe to the previous page: the content is dragged right (positive offset and delta)
            // and a previous page is loaded (non-zero width).
            if (offsetX > 0 && scrollDeltaX > 0 && siblingPrevBox.getPageCount() > 0) {
                float pageSize = offsetX;
                // getPageIndexAt returns a width, so this is the previous page's pixel width at
                // its own fit zoom.
                int prevPageWidth = siblingPrevBox.getPageIndexAt(siblingPrevBox.getZoomFactor(fitWidth));
                // The swap happens once the offset passes the current page's centring offset plus
                // half the previous page's width. For example, a centring offset of 0 and a 600 px
                // previous page switch at offsetX 300.
                if (pageSize >= (currentBox.getCurrentPage() + prevPageWidth / 2)) {
                    // Rotates right: the old next page is released, the current box becomes next
                    // and the previous box becomes current. siblingPrevBox then aliases currentBox
                    // until onPrevPageStart replaces it.
                    currentPage = siblingPrevBox.pageView.page;
                    siblingNextBox.pageView.release();
                    siblingNextBox = currentBox;
                    currentBox = siblingPrevBox;

                    onPrevPageStart(false);

                    pageSize = offsetX;
                    // Moves the offset left by the new page's fit width and PAGE_GAP. For example,
                    // 320 with a 600 px page and a gap of 20 gives -300.
                    offsetX = pageSize - currentBox.getPageIndexAt(currentBox.getZoomFactor(fitWidth)) - PAGE_GAP;
                    offsetY = 0;

                    updateLayout();
                    return true;
                }
            }

            // scaled is 1 only for a leftward drag with a next page loaded. Only then are the
            // threshold terms computed; otherwise both stay 0.
            int scaled = offsetX < 0 && scrollDeltaX < 0 && siblingNextBox.getPageCount() > 0 ? 1 : 0;
            int diff = 0;
            int validation = 0;
            if (scaled != 0) {
                // In fit-to-view mode the threshold is the current width minus twice the next
                // page's fit centring offset. Otherwise it is half the current width minus the
                // next page's centring offset at the view zoom.
                if (isFitToView()) {
                    diff = (currentBox.getPageCount());
                    validation = siblingNextBox.getPageAt(siblingNextBox.getZoomFactor(fitWidth)) * 2;
                } else {
                    diff = (currentBox.getPageCount() / 2);
                    validation = siblingNextBox.getCurrentPage();
                }
            }

            // For example, outside fit-to-view, a width of 800 and a next-page centring offset of
            // 0 switch once offsetX drops below -400.
            if ((scaled != 0) && (Math.abs(offsetX) > diff - validation)) {

                // Mirror of the right rotation: the old previous page is released and
                // siblingNextBox aliases currentBox until onNextPageStart runs.
                currentPage = siblingNextBox.pageView.page;
                siblingPrevBox.pageView.release();
                siblingPrevBox = currentBox;
                currentBox = siblingNextBox;

                onNextPageStart(false);

                // Moves the offset right by the former page's width and PAGE_GAP. For example,
                // -420 with width 800 and gap 20 gives 400.
                offsetX = offsetX + siblingPrevBox.getPageCount() + PAGE_GAP;
                offsetY = 0;

                updateLayout();
                return true;
            }

            // With the feature off, the first and last pages cannot be dragged past the view edge:
            // a glow is shown and the offset is snapped back.
            if ((item != null) && !isFeatureEnabled() && (item.isLeading() || item.isTrailing())) {
                float pageWidth = item.bounds.toRectF(zoom).width();
                // This case is a trailing page whose right edge has come inside the view. When
                // zoomed in beyond fit width it is aligned to the right edge; otherwise it is
                // recentred.
                if (pageWidth + offsetX + currentBox.getCurrentPage() < getViewWidth() && item.isTrailing()) {
                    showRightGlow();

                    if (currentBox.isScaleAllowed(zoom))
                        offsetX = getViewWidth() - pageWidth;
                    else
                        offsetX = currentBox.getCurrentPage();
                } else if (offsetX > currentBox.getCurrentPage() && item.isLeading()) {
                    // This case is a leading page dragged right past its centring offset. When
                    // zoomed beyond fit width it is aligned to the left edge; otherwise it is
                    // recentred.
                    showLeftGlow();

                    if (currentBox.isScaleAllowed(zoom))
                        offsetX = 0;
                    else
                        offsetX = currentBox.getCurrentPage();
                }
            }
        }

        return false;
    }

    public final void updateLayout() {
        fitWidth = isFitWidth();
        // The zoom is reset to the new current box's fit scale, so any pinch zoom from before the
        // swap is dropped.
        zoom = currentBox.getZoomFactor(fitWidth);

        // Uses the same rebuild order as setCurrentPage: overlay items first, then the box reset,
        // then hotspots.
        currentBox.pageView.buildOverlayItems();
        currentBox.reset();
        currentBox.invalidateLayout();

        postInvalidate();

        if (getListener() != null)
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(currentPage);
    }

    public final boolean isFitWidth() {
        // Falls back to fit width when nothing is stored, and returns false while there is no
        // current page.
        if (currentPage != null && DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getBoolean("Newspaperview_fitwidth_single_" + currentPage.layout.getIssue().getCid(), true))
            return true;

        return false;
    }

    @Override
    public PageLayoutController getDisplayBox() {
        return currentBox;
    }

    @Override
    public PageLayoutController getSiblingBoxPrev() {
        return siblingPrevBox;
    }

    @Override
    public PageLayoutController getSiblingBoxNext() {
        return siblingNextBox;
    }

    @Override
    public IssueReadingStat.PageReading[] getRenderViewReadingMapData() {
        // The array always has one element, which stays null when currentBox is null.
        IssueReadingStat.PageReading[] visibleAreas = new IssueReadingStat.PageReading[1];
        if (currentBox != null) {
            // Offsets and view size become fractions of the page's pixel width and height at the
            // current zoom. For example, offsetX -200 on a 1000 px wide page gives a left of 0.2.
            // The sixth value is the zoom relative to the fit zoom. Float division means a
            // zero-sized page gives non-finite values rather than an exception, but currentPage
            // must not be null.
            visibleAreas[0] = new IssueReadingStat.PageReading(-offsetX / (float)currentBox.getPageCount()
                    , -offsetY / (float)currentBox.getOrientation(),
                    (float)getViewWidth() / (float)currentBox.getPageCount()
                    , (float)getViewHeight() / (float)currentBox.getOrientation(),
                    100 * zoom / FeedViewHolderFactory.density,
                    zoom / currentBox.getZoomFactor(fitWidth),
                    1.0f,
                    currentPage.index);
        }
        return visibleAreas;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Every logo loader is first moved off-screen and untagged. drawPage then places the
        // loaders for the pages it actually draws through updateLogoLoader.
        ArrayList<View> loaders = (ArrayList<View>) (ArrayList) getNewspaperRenderView().logoLoaders;
        for (View loader : loaders) {
            loader.setTranslationX(-500.0f);
            loader.setTag(null);
        }

        if (currentBox != null) {
            PageItem currentItem = currentBox.pageView.page;
            // Nothing, including the base class drawing, is drawn until the current box has a
            // page.
            if (currentItem == null)
                return;

            // Highlighting is turned off as soon as no article is selected.
            if (highlightedArticle == null)
                highlightArticleEnabled = false;
            // Vertical offset that centres the page at the current zoom. The highlight and all
            // touch mappings reuse it.
            float paddingTop = computePageCenterOffset(currentItem, zoom);
            float yPos = offsetY + getPaddingTop() + paddingTop;

            currentBox.drawPage(canvas, offsetX, yPos, zoom, true);

            // The article highlight is skipped while a pinch is in progress.
            if (!isScaling && highlightArticleEnabled) {
                PageRect nextArea = currentPage.bounds;
                float nextAreaZoom = zoom;
                float nextAreaY = offsetY + getPaddingTop() + nextArea.top * zoom;
                PageOverlay activePageLayout = currentBox.pageView;

                if (activePageLayout != null) {
                    PageItem activeItem = activePageLayout.page;
                    // When the highlighted article lies on the displayed page, the highlight zoom
                    // is scaled by the ratio of currentPage's height to that page's height. Its y
                    // is then taken from that page's top.
                    if (activeItem != null && highlightedArticle != null && highlightedArticle.page.index == activeItem.index) {
                        nextAreaZoom = nextAreaZoom * nextArea.height / activeItem.bounds.height;
                        nextAreaY = offsetY + getPaddingTop() + currentBox.pageView.page.bounds.top * zoom;
                    }
                }

                drawHighlightedArticle(canvas, offsetX, nextAreaY + paddingTop, nextAreaZoom);
            }

            // Siblings are drawn at their own fit zoom rather than the current zoom, and only when
            // they hold a page (non-zero width).
            if (siblingNextBox.getPageCount() > 0) {
                siblingNextBox.drawPage(canvas, getSiblingNextX(), getPaddingTop() + computePageCenterOffset(siblingNextBox.pageView.page, siblingNextBox.getZoomFactor(fitWidth)), siblingNextBox.getZoomFactor(fitWidth), false);
            }

            if (siblingPrevBox.getPageCount() > 0) {
                siblingPrevBox.drawPage(canvas, getSiblingPrevX(), getPaddingTop() + computePageCenterOffset(siblingPrevBox.pageView.page, siblingPrevBox.getZoomFactor(fitWidth)), siblingPrevBox.getZoomFactor(fitWidth), false);
            }

            // The base class draws after the pages, so its output lies on top of them.
            super.onDraw(canvas);
        }
    }

    @Override
    public final void handleLongPress(MotionEvent e) {
        if (currentPage != null && isScrollIdle() && isShown() && isNavigationReady() && getListener() != null) {
            // Falls back to currentPage when the box holds no page. The raw point is mapped into
            // page units by removing offset, padding and centring, then dividing by zoom.
            PageItem target = currentBox.pageView.page == null ? currentPage : currentBox.pageView.page;

            handleArticleTap(
                    e,
                    target,
                    ((e.getRawX() - offsetX) / zoom),
                    ((e.getRawY() - getPaddingTop() - offsetY - computePageCenterOffset(currentPage, zoom)) / zoom)
            );
        }

    }

    @Override
    public final void onZoomSettled() {
        // Each call replaces both detectors and the touch listener, so only the latest set stays
        // active.
        gestureDetector = new GestureDetector(getContext(), new BaseRenderView.PageGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (currentPage == null)
                    return false;

                PageOverlay box = currentBox.pageView;
                PageItem page = box.page;
                // A tap is ignored until the box has a page with bounds.
                if (page == null || page.bounds == null)
                    return false;

                // pointX and pointY are screen pixels relative to the drawn page's origin. Unlike
                // the long-press mapping, they are not divided by zoom before handleTap.
                float pointX = e.getRawX() - offsetX;
                Rect visibleFrame = new Rect();
                // without a fullscreen layout the raw coordinates include the area above the visible frame
                if ((Router.RouterResolver.INSTANCE.findActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() & 0x400) == 0) {
                    Router.RouterResolver.INSTANCE.findActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                }
                // In the fullscreen-layout case visibleFrame stays empty with top 0, so no
                // correction is subtracted.
                float pointY = e.getRawY() - visibleFrame.top - getPaddingTop() - offsetY - computePageCenterOffset(currentPage, zoom);

                return handleTap(box, pointX, pointY, true, true);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                notifyPageChanged();
                float centerY = computePageCenterOffset(currentPage, zoom);
                // A double tap zooms only below the page's top edge, where the raw y exceeds the
                // centring offset plus padding. Taps above it are ignored.
                if (e.getRawY() > centerY + getPaddingTop()) {
                    // A page without zoomable content shows a dialog instead of zooming.
                    if (!hasCurrentPageContent()) {
                        showNoZoomsDialog();
                        return false;
                    }
                    return zoomToPoint(currentBox, fitWidth, null, e.getRawX(), e.getRawY() - centerY, null);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        // The safe detector stops an IllegalArgumentException from scale detection from escaping
        // the touch handling.
        scaleDetector = new SafeScaleGestureDetector(getContext(), new BaseRenderView.PageScaleListener());
        setOnTouchListener(new BaseRenderView.PageTouchListener());
    }

    @Override
    public void setCurrentPage(PageItem pageItem, boolean force) {
        // A null page is ignored, which leaves the previous page and layout in place.
        if (pageItem == null)
            return;

        // Any highlight belongs to the old page, so it is cleared.
        highlightedArticle = null;
        currentPage = pageItem;

        // force reloads the page even when the box already holds it.
        currentBox.loadPage(currentPage, force);
        fitWidth = isFitWidth();
        // A newly set page always starts at its fit zoom and centring offset.
        zoom = currentBox.getZoomFactor(fitWidth);
        offsetX = currentBox.getCurrentPage();
        offsetY = 0;

        // In fit-to-view mode the sibling boxes are not refreshed here and keep whatever they
        // held.
        if (!isFitToView()) {
            onNextPageStart(force);
            onPrevPageStart(force);
        }
        currentBox.pageView.buildOverlayItems();
        currentBox.reset();
        currentBox.invalidateLayout();
        postInvalidate();

        if (getListener() != null)
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(pageItem);
    }

    /**
     * Holds one page overlay together with its two fit scales. Its accessors convert the page
     * bounds to pixels at a given zoom.
     */
    public final class PageBox implements PageLayoutController {

        public final PageOverlay pageView = createPageRenderer();
        /**
         * Zoom that fits the page height to the view, clamped to widthScale. It is 0 when there is
         * no page.
         */
        public float heightScale;
        /**
         * Zoom that fits the page width to the view.
         */
        public float widthScale;

        public final void loadPage(PageItem page, boolean force) {
            PageOverlay overlay = pageView;
            // Unless forced, nothing is done when the same page is already loaded.
            if ((!force) && overlay.page == page)
                return;

            overlay.setPage(page);
            // The scales are recomputed for the new page before getZoomFactor feeds the tile grid.
            onLayoutChanged();

            Rect viewport = BaseRenderView.snapToTileGrid(new Rect(0, 0, getViewWidth(), getViewHeight()));

            // A null page still updates the overlay and scales, but no tiles are attached.
            if (overlay.page == null)
                return;

            BaseRenderView.PageTiles tiles = new BaseRenderView.PageTiles(overlay.page.index,
                    viewport,
                    getZoomFactor(fitWidth));

            overlay.attachToView(tiles);
        }

        @Override
        public final void onLayoutChanged() {
            heightScale = 0;

            float viewHeight = getViewHeight();
            float viewWidth = getViewWidth();

            PageItem page = pageView.page;
            if (page != null)
                heightScale = (viewHeight / page.bounds.height);

            // getPageIndexAt(1) is the page width at zoom 1. For example, a view 1080 wide over a
            // 540 px page gives 2. With no page the width is 0 and widthScale becomes infinite.
            widthScale = (viewWidth / getPageIndexAt(1));
            // heightScale never exceeds widthScale and equals it when the view is wider than tall.
            // For example, a 1080x1920 view with a 540x1200 page gives 1.6 against 2, so 1.6
            // stays.
            if (heightScale > widthScale || (viewHeight < viewWidth))
                heightScale = widthScale;
        }

        @Override
        public final void invalidateLayout() {
            pageView.collectHotspots();
        }

        @Override
        public final void reset() {
            s00.a_2 disposables = SinglePageNewspaperView.this.disposables;
            WeakReference view = new WeakReference<>(SinglePageNewspaperView.this);
            // The ticker is given only a weak reference to the view.
            disposables.c(pageView.startTicker(view));
        }

        @Override
        public final int getOrientation() {
            // Page height in pixels at the view's current zoom.
            return findPageForPosition(zoom);
        }

        @Override
        public final boolean isScrolling() {
            return pageView.page.isLeading();
        }

        @Override
        public final int getCurrentPage() {
            return getPageAt(zoom);
        }

        @Override
        public final int getPageAt(float zoom) {
            // Returns 0 when zoomed past fit width; otherwise half the integer space left beside
            // the page. For example, a view 1080 wide and a 900 px page give 90.
            return isScaleAllowed(zoom) ? 0 : (getViewWidth() - getPageIndexAt(zoom)) / 2;
        }

        @Override
        public final int getPageCount() {
            return getPageIndexAt(zoom);
        }

        @Override
        public final int findPageForPosition(float zoom) {
            PageItem item = pageView.page;
            // The height is truncated to int and is 0 without a page.
            return item == null ? 0 : (int) item.bounds.toRectF(zoom).height();
        }

        @Override
        public final int getPageIndexAt(float zoom) {
            PageItem item = pageView.page;
            return item == null ? 0 : (int) item.bounds.toRectF(zoom).width();
        }

        @Override
        public final float getZoomFactor(boolean fitWidth) {
            return fitWidth ? widthScale : heightScale;
        }

        @Override
        public final float getOffset() {
            return widthScale;
        }

        @Override
        public final float getScale() {
            return heightScale;
        }

        @Override
        public final boolean isFullscreen() {
            return fitWidth;
        }

        @Override
        public final boolean isScaleAllowed(float zoom) {
            // A zero zoom or an unset widthScale counts as not zoomed in.
            if (zoom != 0 && widthScale != 0) {
                return zoom > widthScale;
            }
            return false;
        }

        @Override
        public final boolean isPageVisible(float zoom) {
            return true; // always page visible
        }

        @Override
        public final boolean isZoomed() {
            final PageItem page = pageView.page;
            // A page must be loaded before this is called.
            return page.isTrailing();
        }

        @Override
        public final PageOverlay[] getPages() {
            final PageOverlay pageView = this.pageView;
            if (pageView != null)
                return new PageOverlay[] {pageView};

            return null;
        }

        public final void drawPage(Canvas canvas, float pageX, float pageY, float zoom, boolean drawIcon) {
            PageOverlay page = pageView;
            PageItem pageItem = page.page;
            // Spread pages are never drawn by this view.
            if (pageItem == null || pageItem instanceof SpreadPage)
                return;

            page.drawOverlay(canvas, zoom, pageX, pageY, drawIcon);

            PdfDocumentController controller = SinglePageNewspaperView.this.controller;
            if (controller != null && page.isClipped(controller)) {
                // The loader x is the page's left plus half its width at the view zoom, not at the
                // zoom passed to this method.
                getNewspaperRenderView().updateLogoLoader(page.page.index, pageX + (getPageCount() / 2f), page.isScaled(), controller != null && controller.isPageLoaded(page.page.index));
            }

            PageItem current = page.page;
            // The page width at the draw zoom is passed for both icon size arguments.
            int width = current != null ? (int) current.bounds.toRectF(zoom).width() : 0;
            page.drawMenuIcon(canvas, pageX, pageY, width, width, true);
        }
    }
}
