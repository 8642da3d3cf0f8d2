/*
 * Draws and navigates a newspaper issue two pages at a time with three PageSpread objects: the
 * spread on screen and the spreads before and after it, each holding a left and a right
 * PageOverlay. setCurrentPage lays out the current spread and sets zoom and offsetX; outside fit
 * to view it also fills the sibling spreads through onNextPageStart and onPrevPageStart. While
 * scrolling, clampHorizontalOffset rotates the three references once a sibling has been dragged
 * far enough, refills the freed slot and calls refreshLayout; otherwise it keeps offsetX within
 * limits. onDraw paints the current spread at offsetX and the siblings at their own positions and
 * zoom. The gesture listeners installed by onZoomSettled turn taps into page navigation, article
 * taps or zooming, and every path shares the view's offsetX, offsetY, zoom, fitWidth and
 * currentPage, which the spreads also read.
 */
package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import app.DraviNoApp;
import app.feed.FeedViewHolderFactory;
import app.layout4.PageItem;
import app.layout4.SpreadPage;
import app.navigation.Router;
import app.stats.IssueReadingStat;

import com.evsanor.dravino.android.NewspaperView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Renderer for double page mode: the current spread and its previous and next sibling spreads.
 */
public class DoublePageNewspaperView extends BaseRenderView {
    /**
     * Horizontal margin used at the spread edges: PAGE_GAP plus the navigation panel width. It is
     * the left edge of a spread whose only page is on the right, and the gap getSpreadEndX keeps
     * from the right view edge.
     */
    public static final float pageGap;
    /** Tolerance for taps near the spread edges. */
    public static final float edgeTolerance;

    static {
        // Evaluated once when the class is initialised, so the panel width read here stays fixed
        // for every instance.
        pageGap = PAGE_GAP + NewspaperView.navigationPanelWidth();
        // Five units scaled by FeedViewHolderFactory.density; taps within this many pixels outside
        // a spread edge still count as on the spread in isPageVisible and onSingleTapConfirmed.
        edgeTolerance = 5 * FeedViewHolderFactory.density;
    }

    /** Previous double-page spread. */
    public PageSpread previousSpread;

    /**
     * Current double-page spread.
     */
    public PageSpread currentSpread;

    /** Next double-page spread. */
    public PageSpread nextSpread;

    /**
     * Field initialisers run before the constructor body, so the drawable exists when its alpha is
     * set below; drawSpread paints it over the seam of PDF spreads.
     */
    public final Drawable shadowDrawable =
        getResources().getDrawable(ch.laregione.app.R.drawable.spread_shadow);

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Alpha 180 of 255 leaves the seam shadow partly transparent.
        shadowDrawable.setAlpha(180);

        // Installs the gesture, double-tap and scale detectors and the touch listener defined in
        // onZoomSettled.
        onZoomSettled();
    }

    @Override
    public final void prepareLayout() {
        // Three distinct empty spreads; getPageCount() is 0 for each until layoutSpreads assigns
        // pages, so onDraw and clampHorizontalOffset skip them.
        currentSpread   = new PageSpread();
        nextSpread      = new PageSpread();
        previousSpread  = new PageSpread();
    }

    @Override
    public final boolean isDoublePageMode() {
        return false;
    }

    @Override
    public final void reset() {
        // Only the current spread's overlays are released here; the sibling spreads are left as
        // they are.
        PageSpread pageSpread = currentSpread;
        if (pageSpread != null) {
            pageSpread.leftBox.release();
            pageSpread.rightBox.release();
        }
        super.reset();
    }

    @Override
    public final void onNextPageStart(boolean fromTimer) {
        // After clampHorizontalOffset moves nextSpread into currentSpread both fields point to one
        // object, so a new spread is allocated; otherwise the layout below would overwrite the
        // pages on screen.
        if (nextSpread == currentSpread) {
            nextSpread = new PageSpread();
        }

        // With no following page, or a trailing current page, the next slot becomes empty, so no
        // next spread is drawn or scrolled into.
        if (currentPage == null ||
            currentPage.nextPage() == null ||
            currentPage.isTrailing()) {
            nextSpread = new PageSpread(); // mark as empty
            return;
        }

        if (rightToLeft) {
            // Right to left with the current page at index 2: the next spread gets only
            // currentPage.nextPage() on its left side and its right side stays null.
            if (currentPage.index == 2) {
                PageSpread.layoutSpreads(
                    nextSpread,
                    currentPage.nextPage(),
                    null,
                    fromTimer
                );
            } else {
                // Otherwise the next spread holds the pages one and two nextPage() steps after
                // currentPage.
                PageSpread.layoutSpreads(
                    nextSpread,
                    currentPage.nextPage(),
                    currentPage.nextPage().nextPage(),
                    fromTimer
                );
            }

        } else {
            // A leading page that is not a SpreadPage sits on the right of its spread (see
            // setCurrentPage), so the next spread starts directly at its nextPage().
            if (currentPage.isLeading() && !(currentPage instanceof SpreadPage)) {
                PageSpread.layoutSpreads(
                    nextSpread,
                    currentPage.nextPage(),
                    currentPage.nextPage().nextPage(),
                    fromTimer
                );
                return;
            }

            // In other left-to-right cases the current spread shows currentPage and its
            // nextPage(), so the next spread starts two steps ahead.
            PageItem inTop = currentPage.nextPage().nextPage();
            // Fewer than two pages ahead: the next spread is left empty, as at the last page.
            if (inTop == null) {
                nextSpread = new PageSpread(); // mark as empty
                return;
            }
            PageItem inBot = inTop.nextPage();
            if (inBot == null) {
                // The right side falls back to getPageNPlus1() when the issue has no page after
                // inTop.
                inBot = getPageNPlus1();
            }
            PageSpread.layoutSpreads(nextSpread, inTop, inBot, fromTimer);
        }
    }

    @Override
    public final void onPrevPageStart(boolean fromTimer) {
        // After clampHorizontalOffset moves previousSpread into currentSpread both fields point to
        // one object; a new spread keeps the layout below off the pages on screen.
        if (previousSpread == currentSpread) {
            previousSpread = new PageSpread();
        }

        // Right to left needs two pages ahead; previousPage() is dereferenced here without a null
        // check.
        if (currentPage == null ||
            currentPage.isLeading() ||
            rightToLeft && currentPage.previousPage().previousPage() == null) {
            previousSpread = new PageSpread(); // mark as empty
            return;
        }

        // Right to left: a trailing current page is paired with the two pages before it; otherwise
        // the previous spread takes the pages two and three steps back, skipping currentPage's
        // partner in the current spread.
        if (rightToLeft) {
            if (currentPage.isTrailing()) {
                PageSpread.layoutSpreads(
                    previousSpread,
                    currentPage.previousPage().previousPage(),
                    currentPage.previousPage(),
                    fromTimer
                );
            } else {
                PageSpread.layoutSpreads(
                    previousSpread,
                    currentPage.previousPage().previousPage().previousPage(),
                    currentPage.previousPage().previousPage(),
                    fromTimer
                );
            }
        } else {
            // Left to right with currentPage at index 2, the previous spread pairs getPage0() with
            // the page before; for other indices it takes the two pages before currentPage.
            if (currentPage.index == 2) {
                PageSpread.layoutSpreads(
                    previousSpread,
                    getPage0(),
                    currentPage.previousPage(),
                    fromTimer
                );
            } else {
                PageSpread.layoutSpreads(
                    previousSpread,
                    currentPage.previousPage().previousPage(),
                    currentPage.previousPage(),
                    fromTimer
                );
            }
        }
    }

    /**
     * Switches to a sibling spread once it has been scrolled far enough,
     * otherwise keeps the offset within the bounds of the current spread.
     */
    @Override
    public final boolean clampHorizontalOffset() {
        // While isScaling is set the offset is left untouched and false is returned.
        if (isScaling) {
            return false;
        }

        // scrolling towards the previous spread
        if (offsetX > 0 && scrollDeltaX > 0 && previousSpread.getPageCount() > 0) {
            // Width in pixels of the previous spread at the zoom it will use once current;
            // getPageIndexAt returns a width, not an index.
            int prevBoxWidth = previousSpread.getPageIndexAt(previousSpread.getZoomFactor(fitWidth));
            
            int offsetPrev = prevBoxWidth / 2;
            // The switch happens once offsetX passes the current centring offset plus half the
            // previous spread's width; e.g. centring offset 100 and width 800 give a threshold of
            // 500.
            int offsetCur = currentSpread.getCurrentPage() + offsetPrev;

            if (offsetX >= offsetCur) {
                // The new current page is the previous spread's first page in reading order: its
                // right page for right to left, its left page otherwise, with the other side used
                // when that one is null.
                currentPage = rightToLeft
                    ? (previousSpread.rightBox.page != null ? previousSpread.rightBox.page : previousSpread.leftBox.page)
                    : (previousSpread.leftBox.page  != null ? previousSpread.leftBox.page  : previousSpread.rightBox.page);

                // The outgoing next spread is released before its reference is dropped; the
                // references then shift one step towards the previous side and onPrevPageStart
                // refills the previous slot.
                nextSpread.leftBox.release();
                nextSpread.rightBox.release();
                nextSpread = currentSpread;
                currentSpread = previousSpread;
                onPrevPageStart(false);

                // Keeps the content in place after the swap by moving the origin one spread width
                // plus PAGE_GAP to the left; e.g. offsetX 520 and width 800 give -280 - PAGE_GAP.
                offsetX = offsetX - currentSpread.getPageIndexAt(currentSpread.getZoomFactor(fitWidth)) - PAGE_GAP;
                offsetY = 0;

                refreshLayout();
                return true;
            }
        }

        // scrolling towards the next spread
        if (offsetX < 0 && scrollDeltaX < 0 && nextSpread.getPageCount() > 0 ) {
            final float offsetTo;
            if (isFitToView()) {
                // Fit to view: the threshold is the current spread width minus twice the next
                // spread's centring offset; e.g. width 800 and centring offset 100 give 600.
                offsetTo = currentSpread.getPageCount() - nextSpread.getPageAt(nextSpread.getZoomFactor(fitWidth)) * 2;
            } else {
                // Otherwise half the current width (integer division) minus the next spread's
                // centring offset at the view's present zoom.
                offsetTo = currentSpread.getPageCount() / 2 - nextSpread.getCurrentPage();
            }

            if (Math.abs(offsetX) > offsetTo) {
                // The new current page is the next spread's right page for right to left (its left
                // page when that is null) and its left page otherwise.
                currentPage = rightToLeft
                    ? (nextSpread.rightBox.page != null ? nextSpread.rightBox.page : nextSpread.leftBox.page)
                    : nextSpread.leftBox.page;

                previousSpread.leftBox.release();
                previousSpread.rightBox.release();
                previousSpread = currentSpread;
                currentSpread  = nextSpread;
                // After the shift nextSpread == currentSpread, so onNextPageStart allocates a
                // fresh spread for the next slot.
                onNextPageStart(false);

                // previousSpread.getPageCount() reads the view's zoom, which still belongs to the
                // spread just left because refreshLayout runs afterwards; e.g. width 800 and
                // offsetX -820 give PAGE_GAP - 20.
                offsetX = previousSpread.getPageCount() + offsetX + PAGE_GAP;
                offsetY = 0;

                refreshLayout();
                return true;
            }
        }

        // No switch happened, so offsetX is clamped to the current spread: in fit to view a
        // right-only spread cannot be dragged right of 0 and a left-only page wider than the view
        // cannot leave a gap on the right.
        if (isFitToView()) {

            if (currentSpread.isScrolling() && offsetX >= 0) {
                showLeftGlow();
                offsetX = 0;
            }

            if (currentSpread.isZoomed()) {
                float pageWidth = currentSpread.leftBox.page.bounds.toRectF(zoom).width();
                // E.g. view width 1000 and page width 1400 keep offsetX at -400 or more, and a
                // right glow is shown when the limit is hit.
                if (pageWidth > getViewWidth()) { // overflow
                    if (-offsetX + getViewWidth() > pageWidth) {
                        showRightGlow();
                        offsetX = getViewWidth() - pageWidth;
                    }
                }
            }

        } else {

            // Outside fit to view a right-only spread is capped at offsetX = pageGap, and a
            // left-only spread cannot move left of getSpreadEndX() in right to left or of its
            // centring offset otherwise.
            if (currentSpread.isScrolling()) {
                if (offsetX - pageGap > 0) {
                    offsetX = pageGap;
                }
            } else if (currentSpread.isZoomed()) {
                float minOffset;
                if (rightToLeft) {
                    minOffset = getViewWidth() - currentSpread.getPageCount() - pageGap;
                } else {
                    minOffset = currentSpread.getCurrentPage();
                }
                if (offsetX - minOffset < 0) {
                    offsetX = minOffset;
                }
            }

        }
        // false tells the caller that the spreads were not rotated.
        return false;
    }

    /**
     * x at which the current spread must start for its right edge to sit pageGap from the view's
     * right edge; e.g. view 1000 and spread width 600 give 400 - pageGap.
     */
    public final float getSpreadEndX() {
        return getViewWidth() - pageGap - currentSpread.getPageCount();
    }

    public final void refreshLayout() {
        // fitWidth and zoom are recomputed first because the new current page may belong to
        // another issue's stored fit-width setting, and getPageCount and getCurrentPage on every
        // spread read this zoom.
        fitWidth = isFitWidth();
        zoom     = currentSpread.getZoomFactor(fitWidth);

        // Same rebuild sequence as the end of setCurrentPage: overlays, tickers restarted via
        // reset, hotspots collected, redraw posted, then the listener gets the new currentPage.
        currentSpread.leftBox.buildOverlayItems();
        currentSpread.rightBox.buildOverlayItems();
        currentSpread.reset();
        currentSpread.invalidateLayout();
        postInvalidate();

        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(currentPage);
        }
    }

    public final boolean isFitWidth() {
        // The setting is stored per issue under a key ending in the issue's cid; it is false
        // without a current page or when nothing was stored.
        return currentPage != null &&
            DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs()
                .getBoolean("Newspaperview_fitwidth_" + currentPage.layout.getIssue().getCid(), false);
    }

    @Override
    public final void onFitWidthChanged(boolean enabled) {
        // Only persists the choice, with no re-layout; currentPage must be set because its issue
        // is dereferenced.
        DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().edit()
            .putBoolean("Newspaperview_fitwidth_" + currentPage.layout.getIssue().getCid(), enabled)
            .apply();
    }

    @Override
    public PageLayoutController getDisplayBox() {
        return currentSpread;
    }

    /**
     * Builds the visible-area entries for reading statistics: each PageReading gets fractions
     * computed from offsetX, offsetY and the page sizes, 100 * zoom divided by the density, zoom /
     * minScale, a visibility rate and the page index.
     */
    @Override
    public IssueReadingStat.PageReading[] getRenderViewReadingMapData() {
        IssueReadingStat.PageReading[] result;

        if (currentSpread.leftBox.page != null &&
            currentSpread.rightBox.page != null) {

            // double page layout
            result = new IssueReadingStat.PageReading[2];

            // Both boxes filled in fit to view: x fractions are relative to each page's own scaled
            // width and y fractions to the reference page height from getOrientation().
            if (isFitToView()) {
                // double page fit to view

                float viewWidth = 0;
                // Here viewWidth holds the left page's width at the current zoom, not the view's
                // width.
                if (currentSpread.leftBox != null &&
                    currentSpread.leftBox.page != null) {
                    viewWidth = currentSpread.leftBox.page.bounds.toRectF(zoom).width();
                }
                float rightWidth = currentSpread.getRightWidth();

                float vrw = getViewWidth();

                // E.g. view 1000, left page 500 and offsetX -200: the left entry starts at 200 /
                // 500 = 0.4 of the page, spans 0.6 and its visibility rate is 300 / 1000 = 0.3.
                result[0] = new IssueReadingStat.PageReading(
                    -offsetX / viewWidth,
                    -offsetY / currentSpread.getOrientation(),
                    (offsetX + viewWidth) / viewWidth,
                    (float) getViewHeight() / currentSpread.getOrientation(),
                    (100 * zoom) / FeedViewHolderFactory.density,
                    zoom / currentSpread.minScale,
                    // share of the view width occupied by this page
                    Math.min(1, Math.max(0, offsetX + viewWidth) / getViewWidth()),
                    currentSpread.leftBox.page.index
                );

                // With the same numbers the right rate is (1000 - 500 + 200) / 1000 = 0.7, the
                // share of the view right of the left page's edge, clamped to 0..1.
                float rightVisibility = Math.min(1, Math.max(0, vrw - viewWidth - offsetX) / getViewWidth());
                result[1] = new IssueReadingStat.PageReading(
                    Math.max(0, -(offsetX + viewWidth) / rightWidth),
                    -offsetY / currentSpread.getOrientation(),
                    (vrw - viewWidth - offsetX) / rightWidth,
                    (float) getViewHeight() / currentSpread.getOrientation(),
                    (100 * zoom) / FeedViewHolderFactory.density,
                    zoom / currentSpread.minScale,
                    rightVisibility,
                    currentSpread.rightBox.page.index
                );

                // nothing to contribute
                if (result[0].visibilityRate < 1e-5f) {
                    // Entries with next to no visible share are nulled, so the returned array can
                    // hold null elements.
                    result[0] = null;
                }
                if (rightVisibility < 1e-5f) {
                    result[1] = null;
                }

            } else {
                // double page fit to width
                result[0] = new IssueReadingStat.PageReading(
                    0,
                    -offsetY / currentSpread.getOrientation(),
                    1,
                    (float) getViewHeight() / currentSpread.getOrientation(),
                    (100 * zoom) / FeedViewHolderFactory.density,
                    zoom / currentSpread.minScale,
                    0.5f,
                    currentSpread.leftBox.page.index
                );

                // In fit to width both pages are reported from x fraction 0 with width fraction 1
                // and rate 0.5, independent of offsetX.
                result[1] = new IssueReadingStat.PageReading(
                    0,
                    -offsetY / currentSpread.getOrientation(),
                    1,
                    (float) getViewHeight() / currentSpread.getOrientation(),
                    (100 * zoom) / FeedViewHolderFactory.density,
                    zoom / currentSpread.minScale,
                    0.5f,
                    currentSpread.rightBox.page.index
                );
            }

        } else {

            // single page layout
            result = new IssueReadingStat.PageReading[1];

            // Single page: x fractions are relative to getPageCount(), which is twice the page
            // width for a left-only spread in left-to-right order and the single width otherwise;
            // the entry carries currentPage.index.
            if (isFitToView()) {
                result[0] = new IssueReadingStat.PageReading(
                    -offsetX / currentSpread.getPageCount(),
                    -offsetY / currentSpread.getOrientation(),
                    getViewWidth() / (float) currentSpread.getPageCount(),
                    (float) getViewHeight() / currentSpread.getOrientation(),
                    (100 * zoom) / FeedViewHolderFactory.density,
                    zoom / currentSpread.minScale,
                    1, // means fully visible
                    currentPage.index
                );
            } else {
                result[0] = new IssueReadingStat.PageReading(
                    0,
                    -offsetY / currentSpread.getOrientation(),
                    1,
                    (float) getViewHeight() / currentSpread.getOrientation(),
                    (100 * zoom) / FeedViewHolderFactory.density,
                    zoom / currentSpread.minScale,
                    1, // means fully visible
                    currentPage.index
                );
            }
        }

        return result;
    }

    @Override
    public PageLayoutController getSiblingBoxNext() {
        return nextSpread;
    }

    @Override
    public PageLayoutController getSiblingBoxPrev() {
        return previousSpread;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // move all logo loaders off screen; visible ones are placed again while drawing
        for (View logoLoader : (ArrayList<View>) (ArrayList) getNewspaperRenderView().logoLoaders) {
            // x = -500 parks every logo loader off screen and its tag is cleared; drawSpread calls
            // updateLogoLoader again for each clipped page it draws.
            logoLoader.setTranslationX(-500);
            logoLoader.setTag(null);
        }

        final PageItem leftPage = currentSpread.leftBox.page;
        final PageItem rightPage = currentSpread.rightBox.page;
        // Nothing is drawn, super.onDraw included, while the current spread has no page.
        if (leftPage == null && rightPage == null) {
            return;
        }

        // Current spread
        if (highlightedArticle == null) {
            // With no highlighted article the flag is turned off, so the highlight block below is
            // skipped.
            highlightArticleEnabled = false;
        }
        // Vertical centring offset from the first present page at the current zoom; it is added to
        // every y used for the current spread and its highlight.
        final float topPadding = computePageCenterOffset(
            leftPage != null ? leftPage : rightPage,
            zoom
        );
        currentSpread.drawSpread(
            canvas,
            offsetX,
            offsetY + getPaddingTop() + topPadding,
            zoom,
            true
        );

        // Draw highlight for article if necessary.
        if (!isScaling && highlightArticleEnabled) {
            float offsetTop = offsetY + getPaddingTop();
            // Highlight coordinates start from currentPage's bounds scaled by zoom.
            float left = offsetX + (currentPage.bounds.left * zoom);
            float top = offsetTop + (currentPage.bounds.top * zoom);
            float referencesZoom = zoom;
            if (rightPage != null && highlightedArticle != null
                                  && highlightedArticle.page.index == rightPage.index) {
                // An article on the right page uses the right page's scale matched to
                // currentPage's height, e.g. heights 1000 and 800 give 1.25 * zoom, and is shifted
                // right by currentPage's scaled width.
                referencesZoom = zoom * currentPage.bounds.height / rightPage.bounds.height;
                left = offsetX + (currentPage.bounds.width * zoom) +
                       (rightPage.bounds.left * referencesZoom);
                top = offsetTop + (rightPage.bounds.top * zoom);
            }
            drawHighlightedArticle(canvas, left, top + topPadding, referencesZoom);
        }

        // Siblings are drawn only when they hold pages, at getSiblingNextX() or getSiblingPrevX(),
        // with their own zoom and centring offset and with visible = false.
        if (nextSpread.getPageCount() > 0) {
            final PageItem firstInNext = nextSpread.leftBox.page != null
                ? nextSpread.leftBox.page
                : nextSpread.rightBox.page;
            nextSpread.drawSpread(
                canvas,
                getSiblingNextX(),
                getPaddingTop() + computePageCenterOffset(firstInNext, nextSpread.getZoomFactor(fitWidth)),
                nextSpread.getZoomFactor(fitWidth),
                false
            );

        }
        if (previousSpread.getPageCount() > 0) {
            final PageItem firstInNext = previousSpread.leftBox.page != null
                ? previousSpread.leftBox.page
                : previousSpread.rightBox.page;
            previousSpread.drawSpread(
                canvas,
                getSiblingPrevX(),
                getPaddingTop() + computePageCenterOffset(firstInNext, previousSpread.getZoomFactor(fitWidth)),
                previousSpread.getZoomFactor(fitWidth),
                false
            );
        }

        // super.onDraw runs after the spreads, so whatever it paints appears on top of them.
        super.onDraw(canvas);
    }

    @Override
    public void setCurrentPage(PageItem page, boolean fromTimer) {
        // A null page is ignored and the current state stays unchanged.
        if (page == null) {
            return;
        }
        highlightedArticle = null;

        // An odd page index that does not start a spread is adjusted to the spread page.
        if ((page.index != ((page.index >> 1) << 1))
         && !rightToLeft
         && !page.isLeading()) {
            // E.g. odd index 5 rounds down to 4, and the entry at position 3 of
            // getOrderedPages(false) becomes the page; right to left applies the same step to odd
            // pages that are not end spreads.
            page = page.layout.getOrderedPages(false)
                               .get(((page.index >> 1) << 1) - 1);
        } else if ((page.index != ((page.index >> 1) << 1))
                && rightToLeft
                && !page.isEndSpread()) {
            // right to left & odd page index
            page = page.layout.getOrderedPages(false)
                               .get(((page.index >> 1) << 1) - 1);
        }

        currentPage = page;

        if (page != null) {
            if (rightToLeft) {
                // Right to left: an end-spread page is paired with getPageNPlus1(); any other page
                // is the right side with its previousPage() on the left.
                if (page.isEndSpread()) {
                    PageSpread.layoutSpreads(
                            currentSpread,
                            page,
                            getPageNPlus1(),
                            fromTimer
                    );
                } else {
                    PageSpread.layoutSpreads(
                            currentSpread,
                            page.previousPage(),
                            page,
                            fromTimer
                    );
                }
            } else {
                // Left to right: a leading page sits on the right next to getPage0(); any other
                // page is the left side followed by its nextPage().
                if (page.isLeading()) {
                    PageSpread.layoutSpreads(
                        currentSpread,
                        getPage0(),
                        page,
                        fromTimer
                    );
                } else {
                    PageSpread.layoutSpreads(
                        currentSpread,
                        page,
                        page.nextPage(),
                        fromTimer
                    );
                }
            }
        }
        fitWidth = isFitWidth();
        zoom     = currentSpread.getZoomFactor(fitWidth);
        float typedOffset = currentSpread.getCurrentPage();
        // The edge spread (trailing for right to left, leading otherwise) is aligned to its edge
        // via getSpreadEndX() or pageGap; every other spread starts at its centring offset.
        final boolean isTrailing = rightToLeft
            ? currentPage.isTrailing()
            : currentPage.isLeading();
        if (isTrailing) {
            offsetX = rightToLeft
                ? getSpreadEndX()
                : pageGap;
        } else {
            offsetX = typedOffset;
        }
        offsetY  = 0;

        // Sibling spreads are laid out here only outside fit to view; in fit to view this method
        // leaves them as they were.
        if (!isFitToView()) {
            onNextPageStart(fromTimer);
            onPrevPageStart(fromTimer);
        }

        // Rebuild sequence shared with refreshLayout; the listener is notified with the adjusted
        // page.
        currentSpread.leftBox.buildOverlayItems();
        currentSpread.rightBox.buildOverlayItems();
        currentSpread.reset();
        currentSpread.invalidateLayout();
        postInvalidate();

        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(page);
        }
    }

    @Override
    public final void onZoomSettled() {
        // Each call creates new detectors; the double-tap listener below also handles confirmed
        // single taps.
        gestureDetector = new GestureDetector(getContext(), new BaseRenderView.PageGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // Without a current page single taps are not consumed.
                if (currentPage == null) {
                    return false;
                }

                final float zoomStartPoint = motionEvent.getX();
                // The spread's left edge is pageGap for a right-only spread and its centring
                // offset otherwise; endX adds the spread width.
                final float startX = currentSpread.isScrolling()
                    ? pageGap
                    : currentSpread.getCurrentPage();
                final float endX = currentSpread.getPageCount() + startX;
                // A tap past the right edge plus edgeTolerance goes to the next page unless the
                // spread is left-only; a tap left of the centring offset minus edgeTolerance goes
                // back unless it is right-only; a running animation is cancelled first.
                if (!currentSpread.isZoomed() && zoomStartPoint > endX + edgeTolerance) {
                    Animation animation = getAnimation();
                    if (animation != null && !animation.hasEnded()) {
                        animation.cancel();
                    }

                    goToNextPage(0);
                    return false;
                } else if (!currentSpread.isScrolling() &&
                           zoomStartPoint < currentSpread.getCurrentPage() - edgeTolerance) {

                    Animation animation = getAnimation();
                    if (animation != null && !animation.hasEnded()) {
                        animation.cancel();
                    }

                    goToPrevPage(0);
                    return false;
                }

                // The tap is resolved against the left box, or the right box when the left is
                // empty; no page or bounds means the tap is not handled.
                PageOverlay pageUnderTap = currentSpread.leftBox;
                if (pageUnderTap.page == null) {
                    pageUnderTap = currentSpread.rightBox;
                }

                if (pageUnderTap.page == null || pageUnderTap.page.bounds == null) {
                    return false;
                }

                // x relative to the spread origin from the raw screen position; beyond the left
                // page's scaled width it is shifted into the right page's coordinates.
                float tappedX = motionEvent.getRawX() - offsetX;
                boolean tapError = false;
                float leftPageW = pageUnderTap.page.bounds.width * zoom;
                if (currentSpread.rightBox.page != null &&
                    tappedX > leftPageW) {
                    tappedX -= leftPageW;
                    pageUnderTap = currentSpread.rightBox;
                } else if (currentSpread.leftBox.page == null ||
                           currentSpread.rightBox.page == null) {
                    // single page layout
                    PageItem singlePage = currentSpread.leftBox.page != null
                        ? currentSpread.leftBox.page
                        : currentSpread.rightBox.page;

                    // For a single page, tapError marks a tap outside the page rectangle, and
                    // handleTap then receives false as its last argument.
                    if (singlePage != null) {
                        final RectF pageRect = singlePage.bounds.toRectF(zoom);
                        if (currentSpread.leftBox.page != null &&
                            !pageRect.contains(tappedX, pageRect.top)) {
                            tapError = true;
                        }
                        if (currentSpread.rightBox.page != null &&
                            !pageRect.contains(tappedX - leftPageW + currentSpread.getPageCount(), pageRect.top)) {
                            tapError = true;
                        }
                    }
                }

                Rect displayRect = new Rect();
                // Unless the layout is fullscreen, the top of the visible display frame is
                // subtracted from raw y; otherwise displayRect.top stays 0.
                if ((Router.RouterResolver.findActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                    Router.RouterResolver.findActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRect);
                }
                // y is also corrected by padding, offsetY and the centring offset; the user
                // setting decides whether the tap highlights.
                return handleTap(
                    pageUnderTap,
                    tappedX,
                    motionEvent.getRawY() - displayRect.top - getPaddingTop() - offsetY -
                        computePageCenterOffset(currentPage, zoom),
                    DraviNoApp
                        .getExistingInstance()
                        .getUserSettings()
                        .highlightTapEnabled,
                    !tapError
                );
            }

            @Override
            public final boolean onDoubleTap(MotionEvent motionEvent) {
                // Double taps outside the spread, or at or above the top padding in raw y, are
                // ignored; notifyPageChanged runs between those two checks.
                float topPadding = computePageCenterOffset(currentPage, zoom);

                if (!currentSpread.isPageVisible(motionEvent.getX())) {
                    return false;
                }

                notifyPageChanged();

                if (motionEvent.getRawY() <= getPaddingTop()) {
                    return false;
                }

                // A page without content shows a dialog instead of zooming.
                if (!hasCurrentPageContent()) {
                    showNoZoomsDialog();
                    return false;
                }

                // Zooms the current spread around the raw tap point, with y reduced by the
                // centring offset.
                return zoomToPoint(
                    currentSpread,
                    fitWidth,
                    null,
                    motionEvent.getRawX(),
                    motionEvent.getRawY() - topPadding,
                    null
                );
            }

            @Override
            public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }
        });

        scaleDetector = new SafeScaleGestureDetector(getContext(), new BaseRenderView.PageScaleListener());
        setOnTouchListener(new BaseRenderView.PageTouchListener());
    }

    @Override
    public final void handleLongPress(MotionEvent event) {
        // Long presses count only with a page set, idle scrolling, a shown view, ready navigation
        // and a tap inside the spread.
        if (currentPage == null || !isScrollIdle() ||
            !isShown() || !isNavigationReady()) {
            return;
        }

        float topPadding = computePageCenterOffset(currentPage, zoom);

        if (!currentSpread.isPageVisible(event.getX())) {
            return;
        }

        if (getListener() != null) {
            // The left page by default, currentPage when the left box is empty.
            PageItem pageUnderTap = currentSpread.leftBox.page;
            if (pageUnderTap == null) {
                pageUnderTap = currentPage;
            }

            float realTapX = event.getRawX() - offsetX;
            float factor = zoom;

            float leftPageWidth = pageUnderTap.bounds.width * factor;
            if (currentSpread.rightBox.page != null && realTapX > leftPageWidth) {
                if (currentSpread.leftBox.page != null) {
                    // left page is of a different aspect ratio
                    PageItem leftPage = currentSpread.leftBox.page;
                    PageItem rightPage = currentSpread.rightBox.page;
                    // Taps past the left page width belong to the right page, and factor is
                    // multiplied by left height / right height; e.g. zoom 2 with heights 1000 and
                    // 800 gives 2.5, so 100 px into the right page maps to 40 page units.
                    factor *= (float) leftPage.bounds.height / rightPage.bounds.height;
                }
                pageUnderTap = currentSpread.rightBox.page;

                realTapX -= leftPageWidth;
            }

            // Dividing by factor turns view pixels into unscaled page coordinates.
            handleArticleTap(
                event,
                pageUnderTap,
                realTapX / factor,
                (event.getRawY() - getPaddingTop() - offsetY - topPadding) / factor
            );
        }
    }


    // ----------------------- Spread ----------------------------------------------------------
    /**
     * Double spread layout.
     */
    public final class PageSpread implements PageLayoutController {
        /** Left page. */
        public final PageOverlay leftBox;

        /** Right page. */
        public final PageOverlay rightBox;

        /** Zoom that fits the page height into the view, capped by {@link #fitScale}. */
        public float minScale;
        /** Zoom that fits the spread width into the view. */
        public float fitScale;

        /** Get host view. */
        private DoublePageNewspaperView getOwner() {
            return DoublePageNewspaperView.this;
        }
        
        public PageSpread() {
            // Each spread owns its own pair of overlays from createPageRenderer(); layoutSpreads
            // later assigns their pages.
            leftBox  = createPageRenderer();
            rightBox = createPageRenderer();
        }

        @Override
        public final void onLayoutChanged() {
            // minScale is reset to 0 so the max below starts fresh; with no view size it stays 0
            // and fitScale keeps its previous value.
            minScale = 0;
            final DoublePageNewspaperView owner = getOwner();
            float oh = owner.getViewHeight();
            float ow = owner.getViewWidth();

            if (oh <= 0 || ow <= 0) {
                return;
            }

            if (leftBox.page != null) {
                // The larger of view height / page height over the present pages; e.g. view height
                // 1200 with page heights 1000 and 800 gives max(1.2, 1.5) = 1.5.
                minScale = Math.max(minScale, oh / leftBox.page.bounds.height);
            }
            if (rightBox.page != null) {
                minScale = Math.max(minScale, oh / rightBox.page.bounds.height);
            }

            // Spread width at scale 1. It is doubled for a spread with no left page, or only a
            // left page in right to left, since getPageIndexAt already counts a lone left page
            // twice in left to right, so fitScale always fits two page widths.
            int w = getPageIndexAt(1f);
            if (leftBox.page == null ||
                rightBox.page == null && owner.rightToLeft) {
                // a single page takes half of the spread width
                w *= 2;
            }
            // E.g. view width 1000 and a single 400 px page doubled to 800 give fitScale 1.25.
            fitScale = ow / w;

            // minScale never exceeds fitScale, so the height-based zoom is limited to what fits
            // the spread width.
            if (minScale > fitScale) {
                minScale = fitScale;
            }
        }

        @Override
        public final void reset() {
            // Each call starts new tickers on both overlays with a weak reference to the view and
            // adds the returned handles to the view's disposables.
            DoublePageNewspaperView.this.disposables.addAll(
                leftBox.startTicker(new WeakReference<>(DoublePageNewspaperView.this)),
                rightBox.startTicker(new WeakReference<>(DoublePageNewspaperView.this))
            );
        }

        @Override
        public final boolean isZoomed() {
            // Reads the owning view's current spread rather than this one: true when only its left
            // page is set.
            PageSpread spread = getOwner().currentSpread;
            return spread.leftBox.page != null && spread.rightBox.page == null;
        }

        @Override
        public final boolean isFullscreen() {
            return getOwner().fitWidth;
        }

        @Override
        public final boolean isScrolling() {
            // Also reads the view's current spread: true when only its right page is set.
            PageSpread spread = getOwner().currentSpread;
            return spread.leftBox.page == null && spread.rightBox.page != null;
        }

        @Override
        public final float getScale() {
            // Returns minScale, while getOffset below returns fitScale.
            return minScale;
        }

        @Override
        public final float getOffset() {
            return fitScale;
        }

        @Override
        public final float getZoomFactor(boolean fullscreen) {
            // fitScale in fit-width mode, minScale otherwise.
            return fullscreen
                ? fitScale
                : minScale;
        }

        @Override
        public final int getOrientation() {
            final DoublePageNewspaperView owner = getOwner();
            // Height of the reference page at the view's zoom.
            return findPageForPosition(owner.zoom); // use left page height as reference
        }

        @Override
        public final int findPageForPosition(float zoom) {
            if (leftBox.page == null && rightBox.page == null) {
                return 0;
            }

            PageItem referencePage = leftBox.page != null
                ? leftBox.page
                : rightBox.page;

            // The reference page is the left page, or the right one when the left is empty; the
            // height is truncated to int and is 0 for an empty spread.
            return (int) referencePage.bounds
                .toRectF(zoom)
                .height();
        }

        @Override
        public final int getCurrentPage() {
            final DoublePageNewspaperView owner = getOwner();
            return getPageAt(owner.zoom);
        }

        @Override
        public final int getPageAt(float scale) {
            // 0 when the scale is above fitScale; otherwise half the free width, e.g. view 1000
            // and spread width 600 give 200 (integer division).
            if (isScaleAllowed(scale)) {
                return 0;
            }
            DoublePageNewspaperView owner = getOwner();
            return (owner.getViewWidth() - getPageIndexAt(scale)) / 2;
        }

        @Override
        public final int getPageIndexAt(float scale) {
            if (leftBox.page == null && rightBox.page == null) {
                return 0;
            }

            PageItem refPage = leftBox.page != null
                ? leftBox.page
                : rightBox.page;
                
            PageItem refPageRightPage;

            // Total width at scale in pixels: left width plus the right width scaled to the
            // reference page's height, e.g. reference height 1000 and right height 800 scale the
            // right page by 1.25.
            float leftWidth = leftBox.page != null
                ? refPage.bounds.toRectF(scale).width()
                : 0;

            if (rightBox.page != null) {
                refPageRightPage = rightBox.page;
            } else {
                // Without a right page the left page stands in, so a left-only spread counts the
                // left width twice in left to right; in right to left that part stays 0.
                refPageRightPage = leftBox.page;
            }
            
            float rightWidth = 0;
            if (!getOwner().rightToLeft || rightBox.page != null) {
                // right page scaled to the height of the reference page
                rightWidth = refPageRightPage.bounds
                    .toRectF(scale * refPage.bounds.height / refPageRightPage.bounds.height)
                    .width();
            }

            return (int) (leftWidth + rightWidth);
        }

        @Override
        public final boolean isScaleAllowed(float zoom) {
            return zoom != 0.f && fitScale != 0.f && zoom > fitScale;
        }

        @Override
        public final int getPageCount() {
            final DoublePageNewspaperView owner = getOwner();
            // Spread width at the view's zoom.
            return getPageIndexAt(owner.zoom);
        }

        @Override
        public final boolean isPageVisible(float tapX) {
            final DoublePageNewspaperView owner = getOwner();
            // Above fitScale every x counts as on the spread.
            if (isScaleAllowed(owner.zoom)) {
                return true;
            }

            boolean isVisible = true;

            float leftEdge;
            // Left edge: getSpreadEndX() for a left-only spread in right to left, pageGap for a
            // right-only spread in left to right, else the centring offset.
            if (owner.rightToLeft ? isZoomed() : isScrolling()) {
                if (owner.rightToLeft) {
                    leftEdge = owner.getSpreadEndX();
                } else {
                    leftEdge = pageGap;
                }
            } else {
                leftEdge = getCurrentPage();
            }

            if (tapX <= leftEdge - edgeTolerance) {
                return false;
            }

            // The range ends at both page widths at the view's zoom, without the height matching
            // of getRightWidth, plus edgeTolerance.
            int aw = (int) (leftBox.page != null
                ? leftBox.page.bounds.toRectF(owner.zoom).width()
                : 0);
            int cw = (int) (rightBox.page != null
                ? rightBox.page.bounds.toRectF(owner.zoom).width()
                : 0);

            if (tapX >= aw + cw + leftEdge + edgeTolerance) {
                isVisible = false;
            }

            return isVisible;
        }

        @Override
        public final PageOverlay[] getPages() {
            // A new array on each call.
            return new PageOverlay[]{leftBox, rightBox};
        }

        @Override
        public final void invalidateLayout() {
            // Hotspots of both pages are collected again after each layout change.
            leftBox.collectHotspots();
            rightBox.collectHotspots();
        }

        /** Width of the right page, taking different aspect ratios in account. */
        public final float getRightWidth() {
            if (rightBox == null || rightBox.page == null) {
                return 0;
            }

            final DoublePageNewspaperView owner = getOwner();
            // Right page width scaled so its height matches the left page; without a left page it
            // is the plain width at the view's zoom.
            if (leftBox != null && leftBox.page != null) {
                return rightBox.page.bounds
                    .toRectF(owner.zoom * leftBox.page.bounds.height / rightBox.page.bounds.height)
                    .width();
            }
            return rightBox.page.bounds.toRectF(owner.zoom).width();
        }

        /**
         * Draw left and right pages at (x, y) given a proper scale factor,
         * and draw page menu buttons.
         *
         * @param visible whether this is the current spread.
         */
        public final void drawSpread(Canvas c, float x, float y, float zoom, boolean visible) {
            PageItem aPage = leftBox.page;
            PageItem bPage = rightBox.page;
            if (aPage == null && bPage == null) {
                return;
            }

            // The basis is the first present page and the reference the right page when present;
            // the right overlay is drawn at zoom * basis height / reference height so both heights
            // match, and with one page the ratio is 1.
            final PageItem pageBasis   = aPage != null ? aPage : bPage;
            final RectF    pageBasisR  = pageBasis.bounds.toRectF(zoom);
            final PageItem pageRefBasis = bPage != null ? bPage : aPage;
            final RectF pageRefBasisR  = pageRefBasis.bounds.toRectF(zoom);

            float _x = x;

            DoublePageNewspaperView owner = getOwner();
            // SpreadPage entries get no overlay drawn in either box.
            if (!(aPage instanceof SpreadPage)) {
                leftBox.drawOverlay(c, zoom, _x, y, visible);
                // A clipped page gets its logo loader placed at the page's horizontal centre,
                // measured at the view's zoom, after onDraw moved all loaders off screen.
                if (leftBox.page != null && leftBox.isClipped(owner.controller)) {
                    owner.getNewspaperRenderView().updateLogoLoader(
                        leftBox.page.index,
                        _x + leftBox.page.bounds.toRectF(owner.zoom).width() / 2f,
                        leftBox.isScaled(),
                        owner.controller != null &&
                            owner.controller.isPageLoaded(leftBox.page.index)
                    );
                }
            }

            if (!(rightBox.page instanceof SpreadPage)) {
                // The right page starts after the left page's scaled width, or at x when there is
                // no left page.
                rightBox.drawOverlay(
                    c,
                    zoom * pageBasisR.height() / pageRefBasisR.height(),
                    x + (leftBox.page != null ? pageBasisR.width() : 0),
                    y,
                    visible
                );
                if (rightBox.page != null && rightBox.isClipped(owner.controller)) {
                    owner.getNewspaperRenderView().updateLogoLoader(
                        rightBox.page.index,
                        _x + (leftBox.page != null ? pageBasisR.width() : 0) +
                            getRightWidth() / 2f,
                        rightBox.isScaled(),
                        owner.controller != null &&
                            owner.controller.isPageLoaded(rightBox.page.index)
                    );
                }

            }

            // PDF spreads with both pages get a shadow centred on the seam, drawWidth * zoom wide
            // on each side, from y down to the view height minus y.
            if (owner.isPdf
                && leftBox.page != null
                && rightBox.page != null ) {

                int drawWidth = 173;
                int left   = (int) (_x + pageBasisR.width() - drawWidth * zoom);
                int top    = Math.round(y);
                int right  = (int) (_x + pageBasisR.width() + drawWidth * zoom);
                int bottom = owner.getHeight() - Math.round(y);
                owner.shadowDrawable.setBounds(left, top, right, bottom);
                owner.shadowDrawable.draw(c);
            }

            // Menu icons get each page's width at zoom, without height matching, and the combined
            // width; the last flag is true only for the right page.
            int pbw = leftBox.page != null
                ? (int) leftBox.page.bounds.toRectF(zoom).width()
                : 0;
            int pcw = rightBox.page != null
                ? (int) rightBox.page.bounds.toRectF(zoom).width()
                : 0;

            if (pbw > 0) {
                leftBox.drawMenuIcon(c, x, y, pbw, pbw + pcw, false);
            }
            if (pcw > 0) {
                rightBox.drawMenuIcon(c, x, y, pcw, pbw + pcw, true);
            }
        }

        /**
         * Assigns the given pages to the spread and attaches their tiles,
         * unless the spread already shows them and no update is forced.
         */
        public static void layoutSpreads(PageSpread spread, PageItem pageA, PageItem pageC, boolean force) {
            final PageOverlay aRefPage = spread.leftBox;
            final PageOverlay cRefPage = spread.rightBox;
            // Nothing changes when the spread already shows exactly these pages, unless force is
            // set; callers in this class pass their fromTimer flag.
            if (!force && aRefPage.page == pageA && cRefPage.page == pageC) {
                return;
            }

            aRefPage.setPage(pageA);
            cRefPage.setPage(pageC);
            // onLayoutChanged runs after setPage and before getZoomFactor below, so the tiles use
            // the scales of the new pages.
            spread.onLayoutChanged();

            final DoublePageNewspaperView view = spread.getOwner();
            // Tiles cover half the view width and the full height, snapped to the tile grid, and
            // are requested at the fit-width or minimum zoom.
            Rect viewport = BaseRenderView.snapToTileGrid(new Rect(
                0,
                0,
                view.getViewWidth() / 2,
                view.getViewHeight()
            ));

            // Only a box that received a page gets new tiles.
            if (aRefPage.page != null) {
                aRefPage.attachToView(new BaseRenderView.PageTiles(
                    aRefPage.page.index,
                    viewport,
                    spread.getZoomFactor(view.fitWidth)
                ));
            }
            if (cRefPage.page != null) {
                cRefPage.attachToView(new BaseRenderView.PageTiles(
                    cRefPage.page.index,
                    viewport,
                    spread.getZoomFactor(view.fitWidth)
                ));
            }
        }
    }
}
