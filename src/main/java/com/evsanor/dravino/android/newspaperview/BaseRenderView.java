/*
 * Pans, zooms and pages through laid-out newspaper pages, holding the pan position in
 * offsetX/offsetY and the scale in zoom and redrawing after every change. Touch, pinch and key
 * input arrive through the inner gesture, touch and scale listeners and onKeyDown. These move the
 * view through scrollBy or start one of the inner animations (pan, fling, page slide, zoom), and
 * most of those animations end in snapToPage so the view settles on a page edge or an article.
 * Subclasses supply the layout controllers, page-change hooks and horizontal clamping, while
 * PdfTileRenderer and GridPageRenderer draw each page from rendered PDF tiles or from an image
 * tile grid. The shared scrollLock timestamp and the idle flag keep input and tile requests out of
 * the way while animations run.
 */
package com.evsanor.dravino.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.app.AlertDialog;

import actions.DelayedActionRunnable;

import app.article3.BaseActivity;

import app.DraviNoApp;
import app.bitmap.TileGrid;
import app.bitmap.ActionRunnable;

import app.bridge.TaggedListener;
import app.bridge.SuccessHandler;
import app.bridge.ChannelDispatcher;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.layout.expunges.Expunge;
import com.evsanor.dravino.android.core.layout.expunges.ExpungeRenderer;

import unnamed.DispatchCallback;
import unnamed.EventDispatcher;

import app.download.Issue;

import ep.odyssey.PdfDocument;

import errors.ErrorLogger;

import app.feed.FeedViewHolderFactory;

import app.core.ValueHolder;

import input.KeyUtil;

import app.layout4.Article;
import layout.ArticleBlock;
import layout.ArticleLabel;
import app.layout4.PageItem;
import app.layout4.IssueLayout;
import app.layout4.PageRect;
import app.layout4.SpreadPage;
import app.layout4.TextBlock;

import logging.Logger;

import app.media.CallbackDispatcher;
import app.media.CallbackRouter;

import app.navigation.Router;

import app.pdfcache.PdfDocumentController;

import app.stats.IssueReadingStat;

import app.ui3.ConfigurationListener;
import app.ui3.ViewUtils;
import app.workers.TaskWorker;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

public abstract class BaseRenderView extends View {
    /**
     * How far a drag may pull a page edge into view before snapToPage turns the page. snapToPage
     * uses the smaller of this and a quarter of the view width: on a 1080 px wide view with
     * density 3 that is min(600, 270) = 270 px.
     */
    public static final int MAX_SNAP_DISTANCE = FeedViewHolderFactory.dpToPx(200);
    /**
     * Upper bound for the pinch zoom in PageScaleListener and for the "in" step of zoomToPoint. It
     * goes through dpToPx, so it grows with screen density, e.g. 30 at density 3.
     */
    public static final float MAX_ZOOM = FeedViewHolderFactory.dpToPx(10);
    /**
     * Gap between neighbouring spreads. It is added into the page-turn distances, the
     * PageSlideAnimation step width and the sibling spread positions.
     */
    public static final int PAGE_GAP = FeedViewHolderFactory.dpToPx(12);
    /** The fixed gap between the view's side and the first or last spread at rest. */
    public static final int sidePadding = PAGE_GAP;

    /**
     * One scheduler backed by a single thread, shared by the tile-request flow of every
     * PdfTileRenderer, so tile requests from all pages queue on that one thread in order.
     */
    public static final io.reactivex.Scheduler renderScheduler;

    static {
        // Created once when the class loads. The executor is never shut down here and outlives
        // every view instance.
        ExecutorService service = Executors.newSingleThreadExecutor();
        renderScheduler = io.reactivex.schedulers.Schedulers.from(service);
    }

    /**
     * Size of the overscroll glow in pixels. EdgeGlowAnimation sets it to +100 or -100 and shrinks
     * it toward 0, and onDraw reads it for the strip thickness.
     */
    public float edgeGlowX;
    public float edgeGlowY;

    /**
     * Position of the content's top-left corner in view pixels. Scrolling into the content makes
     * it negative, and clampVerticalOffset keeps offsetY at or below 0. Every animation and drag
     * changes these through scrollBy or assigns them directly.
     */
    public float offsetX;
    public float offsetY;

    /**
     * Assigned from outside this class. PageTouchListener passes events to whichever of them is
     * non-null.
     */
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    /**
     * Set by PageScaleListener.onScaleEnd when a pinch ends near the minimum zoom. It is passed to
     * getZoomFactor when sibling spread widths and side padding are measured.
     */
    public boolean fitWidth;
    /**
     * Query that drawSearchHighlights marks on the pages. Null, empty or under three characters
     * after trimming draws nothing.
     */
    public String searchText;
    public ViewListener listener;
    public ReadingMapListener readingMapListener;
    /**
     * Time of the last reading-map start. notifyPageChanged uses it so the reading map starts at
     * most once every 2 seconds.
     */
    public long lastNotifyTime;
    /**
     * Resolved lazily by getPdfCacheDir and kept once found.
     */
    public File pdfCacheDir;
    /**
     * The previous key-down event. onKeyDown compares it with the next one to detect a second up
     * or down press within 250 ms.
     */
    public KeyEvent lastKeyEvent;

    public boolean isPdf;
    public PdfDocumentController controller;
    /**
     * Set on every notifyPageChanged. isNavigationReady waits until 600 ms have passed since it.
     */
    public long lastActivityTime;
    public PageItem currentPage;
    /**
     * Set when setIsScaling(true) is called. isNavigationReady also waits 600 ms after it.
     */
    public long scaleStartTime;
    public boolean isScaling;
    /**
     * Multiplier from page units to view pixels. It is used by every hit test, tile request and
     * clamp in this class.
     */
    public float zoom;
    /**
     * Reading direction. It changes which side getSidePadding measures from and which flag of the
     * display box the snap rules consult.
     */
    public boolean rightToLeft;

    /**
     * When true, drawHighlightedArticle paints highlightedArticle. onKeyDown sets both when a
     * selected item is tagged with an Article and clears both when selections are dropped.
     */
    public boolean highlightArticleEnabled;
    public Article highlightedArticle;

    /**
     * Raised in onAnimationStart and cleared in onAnimationEnd of the parent's glow animation.
     * onDraw paints at most one horizontal glow (left before right) and one vertical glow (top
     * before bottom).
     */
    public boolean glowLeft;
    public boolean glowTop;
    public boolean glowBottom;
    public boolean glowRight;

    /**
     * The last step passed to scrollBy. The signs tell snapToPage which way the drag went, and
     * comparing the magnitudes decides whether a horizontal or a vertical edge glow is shown.
     */
    public float scrollDeltaX;
    public float scrollDeltaY;

    /**
     * Tiles are drawn with bitmapPaint, which has anti-aliasing off. cropPaint filters bitmaps
     * when the low-resolution page image is scaled into tile areas.
     */
    public final Paint bitmapPaint = new Paint();
    public final Paint cropPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint textPaint = new Paint();
    public final Paint watermarkPaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public final Paint backgroundPaint = new Paint();
    public final Paint pageFramePaint = new Paint();

    /**
     * False from startAnimation until the animation ends or is cleared. PdfTileRenderer only
     * requests new high-resolution tiles while it is true.
     */
    public boolean idle = true;
    /**
     * Page background passed to the PDF renderer. setBackgroundColor changes it and
     * backgroundPaint together.
     */
    public int backgroundColor = Color.WHITE;
    public final Paint placeholderPaint = new Paint();

    /**
     * Recent rendered-page entries. Every access synchronizes on the list itself because
     * cacheRenderedPage runs from renderTile while clearTileCache runs on memory trim and detach.
     */
    public final ArrayList<TileCacheEntry> tileCache = new ArrayList<>();

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow. On any trim level
     * it calls d() on disposables and empties the tile cache.
     */
    public final ConfigurationListener memoryCallback = new ConfigurationListener(0) {
        @Override
        public final void onTrimMemory(int level) {
            disposables.d();
            clearTileCache();
        }
    };

    /**
     * Shared lock timestamp. Zooms, fling snaps and long presses push it into the future, and
     * isScrollIdle refuses drags and keys until it passes.
     */
    public final ScrollLock scrollLock = new ScrollLock();

    /**
     * Gets d() called on it in reset, on detach and on memory trim.
     */
    public final s00.a_2 disposables;

    /**
     * Edge glow images loaded by resource id. drawShadowEdge fills the glow area with the body
     * drawable and lays the edge drawable over its first 10 px.
     */
    public final Drawable glowEdgeDrawable;
    public final Drawable glowBodyDrawable;

    /**
     * Builds the watermark text from the issue's service in renderTile.
     */
    public final ServiceUrlBuilder textIndex;

    /** Shows the page with the given number of the issue on display. */
    public final void setCurrentPage(int pageNumber) {
        // Ignored until currentPage has a layout, because the page number is resolved through that
        // layout.
        if (currentPage != null && currentPage.layout != null) {
            setCurrentPage(currentPage.layout.getPage(pageNumber));
        }
    }

    /**
     * Delegates with includeSearchPage false.
     */
    public final void setCurrentPage(PageItem page) {
        setCurrentPage(page, false);
    }

    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Focusable in touch mode too, so onKeyDown still receives D-pad and keyboard keys after
        // the user has touched the screen.
        setFocusable(true);
        setFocusableInTouchMode(true);

        disposables = new s00.a_2();

        this.glowEdgeDrawable = getResources().getDrawable(2131231474);
        this.glowBodyDrawable = getResources().getDrawable(2131231475);

        // The highlight colour comes from the application context's resources, not from this
        // view's context.
        highlightPaint.setColor(DraviNoApp.getInstance().appContext.getResources().getColor(ch.laregione.app.R.color.highlight_article));

        backgroundPaint.setColor(backgroundColor);
        placeholderPaint.setColor(Color.LTGRAY);
        pageFramePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        // The watermark text is drawn at 50 px in black. watermarkPaint's alpha of 3 out of 255
        // makes the composited watermark layer almost invisible.
        textPaint.setTextSize(50.0F);
        watermarkPaint.setAlpha(3);

        textIndex = new ServiceUrlBuilder(DraviNoApp.getInstance().getAppConfiguration().readingSettings);

        // No anti-aliasing on tile bitmaps; this paint is passed to every tile drawBitmap call in
        // both renderers.
        bitmapPaint.setAntiAlias(false);
    }

    /**
     * Read from the app configuration on every call. When true, goToNextPage and goToPrevPage skip
     * their end-of-issue checks and getPage0/getPageNPlus1 build placeholder spreads; when false
     * those two return null.
     */
    public static boolean isFeatureEnabled() {
        return DraviNoApp.getInstance().getAppConfiguration().pagination.enabled;
    }

    /**
     * Static bridge to the lazily resolved cache directory.
     */
    public static File pdfCacheDirOf(BaseRenderView view) {
        return view.getPdfCacheDir();
    }

    /**
     * Called from renderTile after a successful render. Nothing happens when the file already has
     * content or an entry for the same path exists; otherwise old entries are evicted and a handle
     * for work over the file and an RGB_565 copy is stored. After eviction at most 5 entries
     * remain, so the list never holds more than 6.
     */
    public static void cacheRenderedPage(BaseRenderView view, Bitmap bitmap, File file) {
        // Checked before taking the lock. A file that does not exist reports length 0 and goes on.
        if (file.length() > 0L) {
            return;
        }

        synchronized (view.tileCache) {
            for (TileCacheEntry entry : view.tileCache) {
                // Paths are compared ignoring case, so two spellings that differ only in case
                // count as the same entry.
                if (file.getAbsolutePath().equalsIgnoreCase(entry.file.getAbsolutePath())) {
                    return;
                }
            }

            // Removes from index 0, the oldest, until 5 are left. With 7 entries two are evicted,
            // and the new entry then makes 6.
            while (view.tileCache.size() > 5) {
                final TileCacheEntry entry = view.tileCache.remove(0);

                try {
                    // The evicted entry's pending work is disposed before the entry is dropped,
                    // and its fields are nulled so the entry holds no file or handle afterwards.
                    // Failures here are only logged.
                    s00.b_2 disposable = entry.disposable;
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    entry.disposable = null;
                    entry.file = null;
                } catch (Throwable tx) {
                    Logger.error(tx);
                }
            }

            Bitmap bmp;

            try {
                // The copy is immutable and uses RGB_565, half the bytes per pixel of ARGB_8888
                // and no alpha; the caller keeps its own bitmap. If copying throws, for example on
                // low memory, caching is skipped.
                bmp = bitmap.copy(Bitmap.Config.RGB_565, false);
            } catch (Throwable tx) {
                Logger.error(tx);
                return;
            }

            if (bmp == null) {
                return;
            }

            TileCacheEntry cacheEntry = new TileCacheEntry();
            cacheEntry.file = file;
            // The handler takes the file and the copy. The chain ends in g(...), whose returned
            // handle is stored so eviction and clearTileCache can dispose it.
            MultiActionHandler capture = new MultiActionHandler(0, file, bmp);
            q00.b_2 scheduled = new z00.c_2(capture).i(n10.a_2.c);
            cacheEntry.disposable = new z00.n_2(scheduled).g(new NoOpRunnable(), new ErrorLogger(12));
            view.tileCache.add(cacheEntry);
        }
    }

    /**
     * Resolved from the controller's issue only once. Any failure, including a null controller, is
     * logged and null is returned; the field stays null so the next call tries again.
     */
    private File getPdfCacheDir() {
        if (pdfCacheDir == null) {
            try {
                pdfCacheDir = controller.m_issue.getCacheSubDir("/pdfcache/");
            } catch (Throwable tx) {
                Logger.error(tx);
            }
        }
        return pdfCacheDir;
    }

    // Expands the bounds outwards to whole 256px tiles
    public static Rect snapToTileGrid(Rect renderBounds) {
        // Widens the bounds outward to whole tiles so small scrolls map to the same request key.
        // Example: (300, 100, 700, 600) becomes (256, 0, 768, 768).
        final int TILE_SIZE = 256;

        Rect snapBounds = new Rect();
        // Left and top round down to a multiple of 256 and are never below 0.
        snapBounds.left = Math.max(0, renderBounds.left / TILE_SIZE * TILE_SIZE);
        // Right and bottom round up unless already aligned: 700 becomes 512 + 256 = 768, while 768
        // stays 768.
        snapBounds.right = (renderBounds.right / TILE_SIZE * TILE_SIZE) + (renderBounds.right % TILE_SIZE != 0 ? TILE_SIZE : 0);
        snapBounds.top = Math.max(0, renderBounds.top / TILE_SIZE * TILE_SIZE);
        snapBounds.bottom = (renderBounds.bottom / TILE_SIZE * TILE_SIZE) + (renderBounds.bottom % TILE_SIZE == 0 ? 0 : TILE_SIZE);

        return snapBounds;
    }

    public abstract void prepareLayout();

    /**
     * Called by goToNextPage with false just before the slide animation starts.
     */
    public abstract void onNextPageStart(boolean isAnimated);

    /**
     * Called by goToPrevPage with false just before the slide animation starts.
     */
    public abstract void onPrevPageStart(boolean isAnimated);

    /**
     * The display box decides this from the current zoom. The result gates smart zoom,
     * high-resolution tile requests, edge glows and several snap rules across this class.
     */
    public final boolean isFitToView() {
        return getDisplayBox().isScaleAllowed(zoom);
    }

    public abstract boolean isDoublePageMode();

    /** Whether this is the view that shows one page at a time. */
    public final boolean isSinglePage() {
        return this instanceof SinglePageNewspaperView;
    }

    /** Whether the pages are zoomed in beyond the fit of the view. */
    public final boolean isZoomed() {
        // Returns exactly the same value as isFitToView.
        return isFitToView();
    }

    /**
     * True once the lock time has passed. It is also true when the lock time is more than 5 s away
     * in either direction, so a distant timestamp can never block input. Example: until = now +
     * 600 gives false, until = now + 6000 gives true, until = 0 gives true.
     */
    public final boolean isScrollIdle() {
        ScrollLock lock = scrollLock;
        return System.currentTimeMillis() >= lock.until || Math.abs(System.currentTimeMillis() - lock.until) > 5000L;
    }

    /**
     * Runs on every scrollBy step and every ZoomAnimation frame. The reading map is started at
     * most once per 2 seconds, while the view listener is told on every call.
     */
    public final void notifyPageChanged() {
        lastActivityTime = System.currentTimeMillis();

        if (System.currentTimeMillis() - lastNotifyTime > 2000L) {
            ReadingMapListener readingMapListener = this.readingMapListener;
            if (readingMapListener != null) {
                // The listener is cast to v_2 and its c field to NewspaperView, so only a listener
                // of that concrete type can be set here.
                androidx.fragment.app.v_2 callback = (androidx.fragment.app.v_2) readingMapListener;
                ((NewspaperView) callback.c).startReadingMap();
            }
            lastNotifyTime = System.currentTimeMillis();
        }

        // Listener calls here and throughout the class cast to NewspaperView.RenderViewListener,
        // so the listener passed to setListener must be of that type.
        ViewListener listener = this.listener;
        if (listener != null) {
            ((NewspaperView.RenderViewListener) listener).onPageChanged();
        }
    }

    public void reset() {
        // Calls d() on the disposables and drops the article highlight. Subclasses may extend this
        // because it is not final.
        disposables.d();
        highlightedArticle = null;
    }

    /**
     * Reapplies a snapshot from getRenderViewState. The page is switched only when the saved page
     * is not among the displayed overlays, and the position is restored only when the snapshot had
     * fitToView set. A null page means nothing is restored.
     */
    public final void restoreRenderState(RenderViewState rvs) {
        if (rvs.page == null) {
            return;
        }

        final PageOverlay[] pages = getDisplayBox().getPages();
        boolean isRestoredPage = false;
        for (PageOverlay overlay : pages) {
            // Pages are matched by index, not by object identity, so a re-created layout still
            // matches.
            if (overlay.page != null && rvs.page.index == overlay.page.index) {
                isRestoredPage = true;
                break;
            }
        }

        if (!isRestoredPage) {
            setCurrentPage(rvs.page);
        }

        if (rvs.fitToView && rvs.page != null && rvs.layout != null) {
            float targetOffsetX = rvs.offsetX;
            float targetOffsetY = rvs.offsetY;
            float targetZoom = rvs.zoom;
            // For right-to-left layouts the saved offset is moved by the change in view width, so
            // right-anchored content keeps its place. Example: saved width 1200, current width 800
            // moves targetOffsetX 400 px left.
            if (rvs.page.layout.isRightToLeft()) {
                targetOffsetX -= rvs.viewWidth - getViewWidth();
                if (Math.abs(offsetX) + getViewWidth() > getDisplayBoxWidth()) {
                    offsetX = -1 * (getDisplayBoxWidth() - getViewWidth());
                }
            }
            // The saved page is a right page and the single/double mode changed since the
            // snapshot. In that case the horizontal offset is recomputed for the new spread shape.
            if (rvs.page.isRightPage() && isDoublePageMode() != rvs.doublePage) {
                if (rvs.doublePage) {
                    // Double to single: the right page sits one display width further. Example:
                    // offsetX -100 and displayWidth 1600 give -|-100 - 1600| = -1700.
                    targetOffsetX = -1 * Math.abs(rvs.offsetX - rvs.displayWidth);
                } else {
                    PageOverlay first = rvs.layout.getPages()[0];
                    // Single to double: shifts by the first page's zoomed width, or by half the
                    // saved display width when the first overlay has no page. Example: offsetX
                    // -300, width 800, zoom 1.5 give -|-300 + 1200| = -900.
                    targetOffsetX = -1
                            * Math.abs(((first != null && first.page != null)
                            ? (rvs.offsetX + first.page.bounds.width * rvs.zoom) : (rvs.offsetX + rvs.displayWidth / 2)));
                }
            }

            offsetX = targetOffsetX;
            offsetY = targetOffsetY;
            zoom = targetZoom;

            // Keeps the view from showing space beyond the content's right end. Example: box width
            // 2000, view width 800 and offsetX -1500 give 1500 + 800 > 2000, so offsetX becomes
            // -1200.
            if (Math.abs(offsetX) + getViewWidth() > getDisplayBoxWidth()) {
                offsetX = -1 * (getDisplayBoxWidth() - getViewWidth());
            }

            // Same rule for the bottom edge, using the display box height.
            if (Math.abs(offsetY) + getViewHeight() > getDisplayBoxHeight()) {
                offsetY = -1 * (getDisplayBoxHeight() - getViewHeight());
            }

            invalidate();
        }
    }

    public abstract void onFitWidthChanged(boolean fitWidth);

    /**
     * Saved per view class and issue cid, so the single- and double-page views remember separate
     * zooms. getSavedZoom reads the same key. Zooms below the display box's getOffset() are not
     * stored.
     */
    public final void saveZoom(float zoom) {
        if (currentPage == null || zoom < getDisplayBox().getOffset()) {
            return;
        }

        SharedPreferences preferences = DraviNoApp.getInstance().getUserSettings().getMainPrefs();
        String key = "Zoom" + getClass().getName() + currentPage.layout.getIssue().getCid();
        if (zoom <= 0) {
            //do not save zoom to fit page
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putFloat(key, zoom).apply();
        }
    }

    /**
     * All dragging and animation movement goes through here. Both offsets move, the last step is
     * recorded for direction checks, both axes are clamped, listeners are told and the view
     * redraws. The return value is the subclass's horizontal clamp result, which onScroll uses to
     * disable the next fling.
     */
    public final boolean scrollBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        scrollDeltaX = dx;
        scrollDeltaY = dy;
        boolean clamped = clampHorizontalOffset();
        clampVerticalOffset();
        notifyPageChanged();
        invalidate();
        return clamped;
    }

    /**
     * Refused with no current page, or, while the pagination feature is off, at the last spread in
     * double mode or the trailing page in single mode. The listener's turnPages runs before the
     * running-animation check, so it is told even if the turn is then refused.
     */
    public final boolean goToNextPage(int velocity) {
        if (currentPage == null || (!isFeatureEnabled() && (isDoublePageMode() ? currentPage.isEndSpread() : currentPage.isTrailing())))
            return false;

        NewspaperView.RenderViewListener l = (NewspaperView.RenderViewListener) listener;
        if (l != null) {
            l.turnPages();
        }

        // A turn is refused while another animation is unfinished, so turns never stack.
        final Animation a = getAnimation();
        if (a != null && !a.hasEnded()) {
            return false;
        }

        onNextPageStart(false);

        // Distance to the next spread. In fit mode it is offsetX plus the display box's
        // getPageCount() value plus the gap when fullscreen. Example: offsetX -100, getPageCount()
        // 1500 and gap 36 give targetX 1436.
        float targetX = offsetX
                + (isFitToView() ? (float) (getDisplayBox().getPageCount() + (getDisplayBox().isFullscreen() ? PAGE_GAP : 0))
                : getViewWidth() + PAGE_GAP - getDisplayBox().getCurrentPage()
                - getDisplayBox().getPageAt(getDisplayBox().getZoomFactor(getDisplayBox().isFullscreen())));
        // A negative value means a forward slide in PageSlideAnimation. Velocities above 10000 in
        // magnitude are passed through instead so a fast fling can skip several pages; above, 1436
        // becomes -1436, under 8000, so one page.
        setCurrentPageAnimated(Math.abs(velocity) > 10000 ? velocity : -targetX);

        return true;
    }

    public final void showNoZoomsDialog() {
        // Shown only when an Activity can be found from the context and it is not finishing.
        Activity activity = Router.RouterResolver.findActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            ValueHolder<Boolean> handled = new ValueHolder<>(Boolean.FALSE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(ch.laregione.app.R.string.dlg_title_tip);
            builder.setMessage(ch.laregione.app.R.string.dlg_no_zooms_available_yet);
            builder.setPositiveButton(ch.laregione.app.R.string.btn_ok, new TipDialogClickListener(handled, activity)).show();
        }
    }

    /**
     * Mirror of goToNextPage. With pagination off, it is refused only at the leading page.
     */
    public final boolean goToPrevPage(int velocity) {
        if (currentPage == null || (!isFeatureEnabled() && currentPage.isLeading()))
            return false;

        NewspaperView.RenderViewListener l = (NewspaperView.RenderViewListener) listener;
        if (l != null) {
            l.turnPages();
        }

        Animation a = getAnimation();
        if (a != null && !a.hasEnded()) {
            return false;
        }

        onPrevPageStart(false);

        float distance;
        // Fit mode: one view width plus the gap when fullscreen.
        if (isFitToView()) {
            int gap = getDisplayBox().isFullscreen() ? PAGE_GAP : 0;
            distance = getViewWidth() + gap;
        } else {
            int pageCount = getDisplayBox().getPageCount();
            int width = getDisplayBox().getCurrentPage() + pageCount + PAGE_GAP;
            distance = getDisplayBox().getPageAt(getDisplayBox().getZoomFactor(getDisplayBox().isFullscreen())) + width;
        }
        // Positive result, which PageSlideAnimation treats as a backward slide. Example: offsetX
        // -40 and distance 1116 give 1156.
        float targetX = -offsetX + distance;

        // A fling is used as the slide velocity only when half its speed per zoom unit exceeds the
        // distance. Example: velocity 9000 at zoom 1.5 gives 3000 > 1156, so 9000 is used and
        // PageSlideAnimation may move several pages. A call from snapToPage passes 0 and uses the
        // distance.
        setCurrentPageAnimated(Math.abs(velocity) / zoom / 2.0F > targetX ? velocity : targetX);

        return true;
    }

    public abstract boolean clampHorizontalOffset();

    /**
     * Keeps offsetY between 0 and the view height minus centring minus the content height taken
     * from findPageForPosition(zoom). A vertical-dominant drag in fit mode that hits an end also
     * starts the parent glow. Example: view 1000, centring 0, content 1600 allow offsetY from -600
     * to 0; -700 becomes -600.
     */
    public final void clampVerticalOffset() {
        float maxAvailableOverflow = getViewHeight() - computePageCenterOffset(this.currentPage, zoom);
        int pageHeight = getDisplayBox().findPageForPosition(zoom);

        // Content shorter than the available height is pinned to the top, as is any drag above 0.
        if (offsetY > 0 || pageHeight < maxAvailableOverflow) {
            // The glow needs a drag that is more vertical than horizontal, no pinch in progress,
            // and fit mode.
            if (!isScaling && Math.abs(scrollDeltaY) > Math.abs(scrollDeltaX) && isFitToView()) {
                startParentAnimation(new PanStateListener(this));
            }
            offsetY = 0;
        } else if (offsetY < maxAvailableOverflow - getDisplayBox().findPageForPosition(zoom)) {
            if (!isScaling && Math.abs(scrollDeltaY) > Math.abs(scrollDeltaX) && isFitToView()) {
                startParentAnimation(new RenderingStateListener(this));
            }
            offsetY = maxAvailableOverflow - getDisplayBox().findPageForPosition(zoom);
        }
    }

    /**
     * Without page content the user gets the no-zoom tip instead. Otherwise zoomToPoint runs with
     * no direction, so it goes to the saved or fit zoom while aiming at the article's title.
     */
    public final void zoomToArticle(Article article) {
        if (!hasCurrentPageContent()) {
            showNoZoomsDialog();
            return;
        }
        if (article != null) {
            zoomToPoint(getDisplayBox(), getDisplayBox().isFullscreen(), article, 0.0F, 0.0F, null);
        }
    }

    /**
     * Settles the view after a drag, fling or slide. The steps are: turn the page if the drag went
     * far enough, optionally find an article rect at the focus point, then pan by the snap offset.
     * Returns true when a page turn or a pan animation started.
     */
    public final boolean snapToPage(PageLayoutController displayBox, final AnimationOptions options) {
        final boolean smartZoom = options.smartZoom;
        // Start of the shown spread. It is offsetX minus the side padding in single-page mode when
        // scrolled in reading direction and not in fit mode, and offsetX minus the display box's
        // getCurrentPage() value otherwise.
        int lowestBound = (int) (offsetX
                - (!isDoublePageMode() && (rightToLeft ? displayBox.isZoomed() : displayBox.isScrolling()) && !isFitToView()
                ? getSidePadding(displayBox) : displayBox.getCurrentPage()));

        if (!options.skipPageSwitch) {
            // A quarter of the view width, e.g. 270 on a 1080 px view, which then caps
            // MAX_SNAP_DISTANCE.
            int viewWidth = getViewWidth() / 4;
            int maxSnapDist = Math.min(MAX_SNAP_DISTANCE, viewWidth);

            // Adds the side padding back in the same case as above, leaving lowestBound equal to
            // the truncated offsetX.
            if (!isDoublePageMode() && (rightToLeft ? displayBox.isZoomed() : displayBox.isScrolling()) && !isFitToView()) {
                lowestBound = (int) (getSidePadding(displayBox) + lowestBound);
            }

            // A rightward drag that exposed more than the limit at the left asks for the previous
            // page. If goToPrevPage refuses, the code falls through to a normal snap.
            if (scrollDeltaX > 0 && lowestBound > maxSnapDist) {
                if (goToPrevPage(0)) {
                    return true;
                }
            } else if (scrollDeltaX < 0) {
                // A leftward drag: empty space at the right is the view width minus twice
                // getCurrentPage() minus the spread's right end. Example: view 1080,
                // getCurrentPage() 20, getPageCount() 1500, lowestBound -800 give 1080 - (40 +
                // 700) = 340 > 270, so the next page.
                int right = displayBox.getPageCount() + lowestBound;
                if (getViewWidth() - (displayBox.getCurrentPage() * 2 + right) > maxSnapDist && goToNextPage(0)) {
                    return true;
                }
            }
        }

        PageItem mpage = null;
        PageRect prect = null;
        // Article targeting needs the smartZoom option, the "smart_zoom" preference (default true)
        // and fit mode. It looks at the page findVisiblePage reports and the view's top-left in
        // page units.
        if (currentPage != null && smartZoom && DraviNoApp.getInstance().getUserSettings().getMainPrefs().getBoolean("smart_zoom", true)
                && isFitToView()) {
            mpage = findVisiblePage(displayBox);
            final PointF pfMicro = computeFocusPoint(mpage);
            if (mpage != null) {
                // Collects the chain rects of every article on the page as candidates for
                // findTouched.
                ArrayList rects = new ArrayList<>();
                List<Article> articles = mpage.articles;
                if (articles != null) {
                    for (Article article : articles) {
                        ArrayList chain = article.chain;
                        if (chain != null && !chain.isEmpty()) {
                            rects.addAll(chain);
                        }
                    }
                }
                prect = mpage.findTouched(this, rects, zoom, pfMicro.x, pfMicro.y);
                // After a fling, a rect lying behind the fling direction is dropped. Example:
                // velocity -500, focus x 400, rect left 300 means the rect is dropped and the
                // plain edge snap is used.
                if (prect != null && options.velocity != null) {
                    if (options.velocity < 0 && prect.toRect().left < pfMicro.x || options.velocity > 0 && prect.toRect().left > pfMicro.x) {
                        prect = null;
                    }
                }
            }
        }

        // Both offsets are truncated to int below, so sub-pixel remainders never start an
        // animation.
        final float dx = computeSnapOffset(displayBox, mpage, prect);
        final float dy = getAdjustmentY();

        if ((int) dx != 0 || (int) dy != 0) {
            clearAnimation();
            Animation animation = new PanAnimation(dx, dy);
            int duration = 500;
            if (prect != null) {
                // Article snaps get 650 ms instead of 500 ms.
                duration += 150;
            }
            animation.setDuration(duration);
            animation.setInterpolator(new DecelerateInterpolator());
            // The lock is written only when updateScrollLock is false, which only onScaleEnd sets.
            // onScaleEnd then overwrites it with now + 128 right after this returns.
            if (!options.updateScrollLock) {
                scrollLock.until = System.currentTimeMillis() + animation.getDuration();
            }
            startAnimation(animation);
            return true;
        }
        invalidate();
        return false;
    }

    @Override
    public final void clearAnimation() {
        // Marks the view idle before the platform clears the animation, so tile requests can
        // resume on the next draw.
        idle = true;
        super.clearAnimation();
    }

    /**
     * Left-to-right gives the fixed padding. Right-to-left gives the x where a right-aligned
     * spread starts: view width minus padding minus spread width. Example: 1080 - 36 - 900 = 144.
     */
    public final float getSidePadding(PageLayoutController displayBox) {
        return rightToLeft ? (getViewWidth() - DoublePageNewspaperView.sidePadding)
                - displayBox.getPageWidthForSinglePinchSpread(displayBox.getZoomFactor(fitWidth)) : DoublePageNewspaperView.sidePadding;
    }

    /**
     * Position reported by the next or previous sibling box at its own zoom factor.
     * PageSlideAnimation uses it for one-step targets.
     */
    public final int siblingPageOffset(final boolean isNext) {
        return isNext ? getSiblingBoxNext().getPageAt(getSiblingBoxNext().getZoomFactor(fitWidth))
                : getSiblingBoxPrev().getPageAt(getSiblingBoxPrev().getZoomFactor(fitWidth));
    }

    /**
     * True only with no pinch, no unfinished animation, and more than 600 ms since both the last
     * pinch start and the last position change. Using abs keeps it meaningful if the clock moves
     * backwards.
     */
    public final boolean isNavigationReady() {
        return !isScaling
                && Math.abs(scaleStartTime - System.currentTimeMillis()) > 600
                && Math.abs(lastActivityTime - System.currentTimeMillis()) > 600
                && (getAnimation() == null || getAnimation().hasEnded());
    }

    /**
     * True for PDF views, when PDF rendering is supported, or when bit 0x20 of the issue flags is
     * set.
     */
    public final boolean hasCurrentPageContent() {
        boolean pdfAvailable = false;
        if (currentPage != null) {
            IssueLayout layout = currentPage.layout;
            if (layout != null && layout.getIssue() != null) {
                Issue issue = currentPage.layout.getIssue();
                pdfAvailable = PdfDocument.isPDFSupported() || (issue.flags.get() & 0x20) != 0;
            }
        }
        return isPdf || pdfAvailable;
    }

    /**
     * Vertical correction that brings offsetY into the range from view height minus page height
     * times zoom up to 0. Example: view 1000, page 800 at zoom 1.5 (1200) allow -200 to 0; offsetY
     * 50 returns -50, offsetY -260 returns 60.
     */
    public float getAdjustmentY() {
        if (currentPage == null) {
            return 0;
        }
        // Uses the laid-out height minus padding directly, not the orientation-checked
        // getViewHeight.
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (offsetY > 0) {
            return -offsetY;
        } else if (offsetY < viewHeight - currentPage.bounds.height * zoom) {
            return viewHeight - currentPage.bounds.height * zoom - offsetY;
        }
        return 0;
    }

    public PageItem getCurrentPage() {
        return currentPage;
    }

    public abstract PageLayoutController getDisplayBox();

    public float getDisplayBoxHeight() {
        // Returns the display box's getOrientation() value. The clamps and restoreRenderState use
        // it as the content height.
        return getDisplayBox().getOrientation();
    }

    public float getDisplayBoxWidth() {
        // Returns the display box's getPageCount() value. The clamps, onFlingVelocity and
        // FlingAnimation use it as the content width.
        return getDisplayBox().getPageCount();
    }

    public float getDisplayBoxXRight() {
        // Right end of the current spread plus the gap, the same x getSiblingNextX gives but
        // without its sibling check.
        return offsetX + PAGE_GAP + getDisplayBox().getPageWidthForSinglePinchSpread(zoom);
    }

    public ViewListener getListener() {
        return listener;
    }

    public NewspaperRenderView getNewspaperRenderView() {
        // Casts the parent, so this view must sit directly inside a NewspaperRenderView.
        return (NewspaperRenderView) getParent();
    }

    public SpreadPage getPage0() {
        // Spread with index 0, before the first real page. It needs currentPage when the feature
        // is on and returns null when off.
        return isFeatureEnabled() ? new SpreadPage(0, currentPage.layout, currentPage.bounds) : null;
    }

    public SpreadPage getPageNPlus1() {
        // Spread one past the last page. Example: 24 ordered pages give index 25.
        return isFeatureEnabled() ? new SpreadPage(currentPage.layout.getOrderedPages(false).size() + 1, currentPage.layout,
                currentPage.bounds) : null;
    }

    public abstract IssueReadingStat.PageReading[] getRenderViewReadingMapData();

    /**
     * Snapshot for restoreRenderState. Returns null when there is no display box. In single-page
     * mode the page whose half fills more of the view is chosen.
     */
    public RenderViewState getRenderViewState() {
        RenderViewState state = new RenderViewState();
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        state.zoom = zoom;
        state.fitToView = isFitToView();
        state.doublePage = isDoublePageMode();
        state.displayWidth = getDisplayBoxWidth();
        state.layout = getDisplayBox();
        // Raw width minus padding, so restoreRenderState can measure how much the view width
        // changed.
        state.viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        PageLayoutController layout = state.layout;
        PageOverlay second = null;
        if (layout == null) {
            return null;
        }
        PageOverlay[] overlays = layout.getPages();
        // The first overlay is expected to exist; the second is optional.
        PageOverlay first = overlays[0];
        if (overlays.length > 1) {
            second = overlays[1];
        }
        PageItem page;
        if (isDoublePageMode()) {
            page = first.page;
        } else {
            page = first.page;
            // An empty first overlay, as on a cover shown alone, makes the second overlay's page
            // the saved page.
            if (page == null && second != null) {
                page = second.page;
            } else if (second == null || second.page != null) {
                boolean rtl = page.layout.isRightToLeft();
                if (isFitToView()) {
                    // Fit mode: scrolled past the whole first page means the second page. Within
                    // the last quarter of the view width of that point also means the second page.
                    // Within the last sixth, the saved offset is also snapped exactly to the
                    // second page's start.
                    if (Math.abs(offsetX) >= first.page.bounds.width * zoom) {
                        page = second.page;
                    } else if (Math.abs(offsetX) >= first.page.bounds.width * zoom - getMeasuredWidth() / 4.0F) {
                        if (Math.abs(offsetX) >= first.page.bounds.width * zoom - getMeasuredWidth() / 6.0F) {
                            state.offsetX = first.page.bounds.width * -1 * zoom;
                        }
                        page = second.page;
                    } else {
                        page = first.page;
                    }
                } else if (rtl) {
                    page = second.page;
                } else {
                    page = first.page;
                }
            }
        }
        state.page = page;
        return state;
    }

    public float getSavedZoom() {
        // The default is density times the page's first id over 100. A stored positive zoom
        // overrides it. The result is at least 10 % above the current zoom, so zooming in always
        // grows. Example: density 2, ids[0] 150 give 3.0; at zoom 3.0 the result is 3.3.
        float defaultZoom = FeedViewHolderFactory.density * currentPage.ids[0] / 100.0F;
        float cachedZoom = DraviNoApp.getInstance().getUserSettings().getMainPrefs().getFloat(
                "Zoom" + getClass().getName() + currentPage.layout.getIssue().getCid(), defaultZoom);
        cachedZoom = (cachedZoom > 0) ? cachedZoom : defaultZoom;

        return cachedZoom < zoom * 1.1 ? zoom * 1.1f : cachedZoom;
    }

    public abstract PageLayoutController getSiblingBoxNext();

    public abstract PageLayoutController getSiblingBoxPrev();

    public float getSiblingNextWidth() {
        // Zero when there is no next sibling or it reports no pages, so callers draw nothing
        // there.
        if (getSiblingBoxNext() == null || getSiblingBoxNext().getPageCount() <= 0) {
            return 0;
        }
        return getSiblingBoxNext().getPageWidthForSinglePinchSpread(getSiblingBoxNext().getZoomFactor(fitWidth));
    }

    public float getSiblingNextX() {
        if (getSiblingBoxNext() == null || getSiblingBoxNext().getPageCount() <= 0) {
            return 0;
        }
        // Next spread starts one gap after the current spread's right end.
        return offsetX + PAGE_GAP + getDisplayBox().getPageWidthForSinglePinchSpread(zoom);
    }

    public float getSiblingPrevX() {
        if (getSiblingBoxPrev() == null || getSiblingBoxPrev().getPageCount() <= 0) {
            return 0;
        }
        // Previous spread ends one gap before offsetX. Example: offsetX -50, gap 36 and previous
        // width 900 give -986.
        return offsetX - PAGE_GAP - getSiblingBoxPrev().getPageWidthForSinglePinchSpread(getSiblingBoxPrev().getZoomFactor(fitWidth));
    }

    /**
     * Content height available to pages. When the current size contradicts the configured
     * orientation, or is still 0, the display size is used instead, and the raw size read by
     * reflection if that is 0 too. Landscape takes the shorter side and portrait the longer one,
     * minus vertical padding.
     */
    public int getViewHeight() {
        int width;
        // On SDKs where isSdkAtLeastThree is false, a view not yet laid out falls back to its
        // measured size.
        if (!FeedViewHolderFactory.isSdkAtLeastThree() && getWidth() == 0) {
            width = getMeasuredWidth();
        } else {
            width = getWidth();
        }
        int height;
        if (!FeedViewHolderFactory.isSdkAtLeastThree() && getHeight() == 0) {
            height = getMeasuredHeight();
        } else {
            height = getHeight();
        }

        int orientation = getResources().getConfiguration().orientation;
        // A size whose shape contradicts the orientation is treated as unknown: landscape with
        // width < height, or portrait with width > height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && width < height || orientation == Configuration.ORIENTATION_PORTRAIT && width > height) {
            height = 0;
        }

        if (height == 0) {
            Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }

        if (height == 0) {
            Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            //get real screen size
            try {
                // Looked up by reflection on Display. If that fails the error is logged and the
                // sizes stay as they were.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(d);
                height = (Integer) mGetRawH.invoke(d);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        // Example: portrait display 1080 x 2340 with padding 100 top and 80 bottom gives 2340 -
        // 180 = 2160.
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(width, height) : Math.max(width, height)) - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Width counterpart of getViewHeight. On SDKs where isSdkAtLeastThree is false, a landscape
     * size with width < height swaps in the height instead of asking the display.
     */
    public int getViewWidth() {
        int width;
        if (!FeedViewHolderFactory.isSdkAtLeastThree() && getWidth() == 0) {
            width = getMeasuredWidth();
        } else {
            width = getWidth();
        }
        int height;
        if (!FeedViewHolderFactory.isSdkAtLeastThree() && getHeight() == 0) {
            height = getMeasuredHeight();
        } else {
            height = getHeight();
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && width < height && !FeedViewHolderFactory.isSdkAtLeastThree()) {
            width = height;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && width < height && FeedViewHolderFactory.isSdkAtLeastThree()) {
            width = 0;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT && width > height) {
            width = 0;
        }

        if (width == 0) {
            Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            width = d.getWidth();
            height = d.getHeight();
        }

        if (width == 0) {
            Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            //get real screen size
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(d);
                height = (Integer) mGetRawH.invoke(d);
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        // Landscape takes the longer side and portrait the shorter. Example: landscape 2340 x 1080
        // with right padding 132 gives 2208.
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(width, height) : Math.min(width, height)) - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public float getX() {
        // Returns the pan offset, not the View's position, so any caller of getX on this view gets
        // offsetX.
        return offsetX;
    }

    public final void clearTileCache() {
        // Disposes every pending handle and empties the list under the same lock cacheRenderedPage
        // uses.
        synchronized (tileCache) {
            for (TileCacheEntry entry : tileCache) {
                if (entry.disposable != null) {
                    entry.disposable.dispose();
                }
                entry.disposable = null;
                entry.file = null;
            }
            tileCache.clear();
        }
    }

    public final PageOverlay createPageRenderer() {
        // The choice follows isPdf at call time, so setPdf must be called before renderers are
        // created.
        return isPdf ? new PdfTileRenderer() : new GridPageRenderer();
    }

    public final void drawShadowEdge(Canvas canvas, int left, int top, int right, int bottom) {
        // Pulls the strip up by the top margin, so the layout params must be MarginLayoutParams or
        // the cast fails.
        int offset = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        top = top - offset;

        glowBodyDrawable.setBounds(left, top, right, bottom);
        // The edge drawable covers only the first 10 px of the glow, over the body.
        glowEdgeDrawable.setBounds(left, top, right, top + 10);

        glowBodyDrawable.draw(canvas);
        glowEdgeDrawable.draw(canvas);
    }

    public final void startParentAnimation(Animation.AnimationListener listener) {
        // The glow animation runs on the parent, so it does not replace this view's own pan or
        // zoom animation.
        View parent = (View) getParent();
        parent.clearAnimation();
        // Its constructor sets edgeGlowX and edgeGlowY to +100 or -100 at once from the drag
        // direction. Over 1 s they shrink toward 0 while the listener toggles the glow flags.
        Animation a = new EdgeGlowAnimation(scrollDeltaX, scrollDeltaY);
        a.setDuration(1000L);
        a.setInterpolator(new DecelerateInterpolator());
        a.setAnimationListener(listener);
        parent.startAnimation(a);
    }

    public final void drawHighlightedArticle(Canvas canvas, float left, float top, float scale) {
        // Paints the article's chain rects and then its region rects, scaled and moved to the page
        // origin the caller passes.
        if (highlightArticleEnabled) {
            Article article = this.highlightedArticle;
            if (article != null) {
                ArrayList chain = article.chain;
                Paint paint = highlightPaint;
                if (chain != null && chain.size() > 0 && chain.size() > 0) {
                    for (PageRect rect : (ArrayList<PageRect>) chain) {
                        RectF bounds = rect.toRectF(scale);
                        bounds.offset(left, top);
                        canvas.drawRect(bounds, paint);
                    }
                }
                if (article.getRegion() != null && article.getRegion().rects != null) {
                    for (PageRect rect : article.getRegion().rects) {
                        RectF bounds = rect.toRectF(scale);
                        bounds.offset(left, top);
                        canvas.drawRect(bounds, paint);
                    }
                }
            }
        }
    }

    public final void showLeftGlow() {
        // Shown only for drags more horizontal than vertical and never during a pinch. glowLeft
        // stays true while the parent animation runs.
        if (!isScaling && Math.abs(scrollDeltaX) > Math.abs(scrollDeltaY)) {
            startParentAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    glowLeft = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    glowLeft = true;
                }
            });
        }
    }

    public final void showRightGlow() {
        // Same conditions as the left glow, driving glowRight instead.
        if (!isScaling && Math.abs(scrollDeltaX) > Math.abs(scrollDeltaY)) {
            startParentAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    glowRight = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    glowRight = true;
                }
            });
        }
    }

    @Override
    public final void onAnimationEnd() {
        // Back to idle, and a redraw so the next frame can request sharp tiles for the final
        // position.
        idle = true;
        super.onAnimationEnd();
        invalidate();
    }

    @Override
    public final void onAnimationStart() {
        idle = false;
        super.onAnimationStart();
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Padding becomes the system insets plus the extra top and bottom navigation insets from
        // ViewUtils, replacing any padding set earlier.
        int toolbarTopHeight = ViewUtils.getTopNavigationInset();
        int toolbarBottomHeight = ViewUtils.getBottomNavigationInset();

        WindowInsets result = super.onApplyWindowInsets(insets);
        setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop() + toolbarTopHeight, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom() + toolbarBottomHeight);

        return result;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with the unregister in onDetachedFromWindow.
        getContext().registerComponentCallbacks(memoryCallback);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cached work and disposables are released before the callback is unregistered and the
        // view leaves the window.
        clearTileCache();
        disposables.d();
        getContext().unregisterComponentCallbacks(memoryCallback);

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Left glow: the canvas is rotated -90° about its bottom-left, so the horizontal strip
        // drawShadowEdge draws runs down the left edge. Its thickness is half of edgeGlowX, 50 px
        // at the start of a glow.
        if (glowLeft) {
            canvas.save();
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
            drawShadowEdge(canvas, getPaddingTop(), 0, getHeight() - getPaddingTop() - getPaddingBottom(), (int) edgeGlowX / 2);
            canvas.restore();
        } else if (glowRight) {
            canvas.save();

            final int offset = getWidth();
            canvas.translate(offset + (int) edgeGlowX / 2, 0);
            canvas.rotate(90);
            drawShadowEdge(canvas, getPaddingTop(), (int) edgeGlowX / 2, getHeight() - getPaddingTop() - getPaddingBottom(), 0);
            canvas.restore();
        }

        if (glowTop) {
            // Top glow sits just below the top padding with a height of edgeGlowY.
            drawShadowEdge(canvas, 0, getPaddingTop(), getWidth(), getPaddingTop() + (int) edgeGlowY);
        } else if (glowBottom) {
            // Bottom glow is the top glow rotated 180° about the bottom edge.
            canvas.save();
            canvas.translate(getWidth(), getHeight() + (int) edgeGlowY);
            canvas.rotate(-180);
            drawShadowEdge(canvas, 0, getPaddingBottom() + (int) edgeGlowY, getWidth(), getPaddingBottom());
            canvas.restore();
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (!isScrollIdle()) {
            // Forgetting the last event here means a press during an animation never counts toward
            // a double press.
            lastKeyEvent = null;
            return super.onKeyDown(keyCode, event);
        }

        // Window for a double press, and the speed in px/s passed to onFlingVelocity for arrow-key
        // panning.
        final int KEY_DELAY = 250;
        final int SCROLL_SPEED = 240;

        // Used only when the event is passed on to the platform at the end.
        int normalizedKeyCode = KeyUtil.getKeyCode(event);
        boolean handled = true;
        boolean selectionChanged = false;
        boolean isKeyRepeated = false;
        // A double press is the same up or down key pressed twice within 250 ms with neither being
        // an auto-repeat. Example: DOWN at 1000 ms and DOWN at 1200 ms count, and the second press
        // zooms out instead of panning.
        if (lastKeyEvent != null && Math.abs(lastKeyEvent.getEventTime() - event.getEventTime()) <= KEY_DELAY) {
            switch (KeyUtil.getKeyCode(event)) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    isKeyRepeated = event.getKeyCode() == lastKeyEvent.getKeyCode()
                            && event.getRepeatCount() == 0
                            && lastKeyEvent.getRepeatCount() == event.getRepeatCount();
                    break;
            }
        }
        lastKeyEvent = event;

        final PageOverlay[] pageOverlays = getDisplayBox().getPages();
        PageOverlay activePage = null;

        // The overlay that already has a selected item gets the key.
        for (PageOverlay po : pageOverlays) {
            if (po.selectedItem != null) {
                activePage = po;
                break;
            }
        }

        if (activePage == null) {
            // Without a selection, the second overlay gets the key if it holds the page
            // findVisiblePage reports, and the first overlay otherwise.
            final PageOverlay spreadRight = getDisplayBox().getPages()[0];
            final PageOverlay spreadLeft = (getDisplayBox().getPages().length > 1) ? getDisplayBox().getPages()[1] : null;
            if (spreadLeft != null && spreadLeft.page != null && spreadLeft.page == findVisiblePage(getDisplayBox())) {
                activePage = spreadLeft;
            } else {
                activePage = spreadRight;
            }
        }

        // Only the active overlay may keep a selection; any other selection is cleared along with
        // the article highlight.
        for (PageOverlay po : getDisplayBox().getPages()) {
            if (activePage != po && po.selectedItem != null) {
                po.selectedItem = null;
                highlightArticleEnabled = false;
                highlightedArticle = null;
                invalidate();
            }
        }

        // A long press on centre or Enter clears every selection, locks scrolling for 1.5 s and
        // runs handleTap with forceNoZoom. If no hotspot, link or menu icon is hit, that ends in
        // the listener's toggleMenu.
        if (event.isLongPress()) {
            switch (KeyUtil.getKeyCode(event)) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    for (PageOverlay po : getDisplayBox().getPages()) {
                        if (po.selectedItem != null) {
                            po.selectedItem = null;
                            highlightArticleEnabled = false;
                            highlightedArticle = null;
                            invalidate();
                        }
                    }

                    scrollLock.until = System.currentTimeMillis() + 1500L;
                    handleTap(activePage, -1, -1, true, true);

                    return true;
            }
        }

        // A double press skips selection handling and goes straight to the zoom keys below.
        if (!isKeyRepeated) {
            Highlightable oldItem = activePage.selectedItem;
            PointF focus = computeFocusPoint(activePage.page);
            float currentZoom = zoom;
            ArrayList items;
            // Selection needs a page with selectable items; otherwise nothing changes.
            if (activePage.page != null && (items = activePage.items) != null && !items.isEmpty()) {
                int code = KeyUtil.getKeyCode(event);
                // Arrow and Escape keys move or clear the selection here; centre and Enter are
                // handled in the else branch.
                if (code != KeyEvent.KEYCODE_DPAD_CENTER && code != KeyEvent.KEYCODE_ENTER) {
                    navigation:
                    {
                        if (code != KeyEvent.KEYCODE_ESCAPE) {
                            if (activePage.selectedItem != null) {
                                Highlightable next;
                                switch (KeyUtil.getKeyCode(event)) {
                                    case KeyEvent.KEYCODE_DPAD_UP:
                                        // RegionSelector.findNeighbor is called with one of four
                                        // flags set for the key's direction, in the order left,
                                        // right, up, down.
                                        next = new RegionSelector(activePage.items)
                                                .findNeighbor(activePage.selectedItem, false, false, true, false);
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_DOWN:
                                        next = new RegionSelector(activePage.items)
                                                .findNeighbor(activePage.selectedItem, false, false, false, true);
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_LEFT:
                                        next = new RegionSelector(activePage.items)
                                                .findNeighbor(activePage.selectedItem, true, false, false, false);
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                                        next = new RegionSelector(activePage.items)
                                                .findNeighbor(activePage.selectedItem, false, true, false, false);
                                        break;
                                    // Any other key leaves the block with the selection unchanged.
                                    default:
                                        break navigation;
                                }
                                // No neighbour in that direction leaves selectionChanged false.
                                // The edge and cross-page handling below may then act.
                                if (next == null) {
                                    selectionChanged = false;
                                } else {
                                    activePage.selectedItem = next;
                                    selectionChanged = true;
                                }
                            }
                        } else if (activePage.selectedItem != null) {
                            activePage.selectedItem = null;
                            selectionChanged = true;
                        }
                    }
                } else {
                    // Centre or Enter with nothing selected picks the item at the view's top-left
                    // in page units, or the nearest item when that point is the origin.
                    RegionSelector navigator = new RegionSelector(activePage.items);
                    if (activePage.selectedItem == null) {
                        ArrayList<PageRect> rects = new ArrayList<>();
                        for (Highlightable item : activePage.items) {
                            rects.add(new PageRect(item.getRect()));
                        }
                        float x = focus.x;
                        PageRect target;
                        // computeFocusPoint gives (0, 0) when offsetX ≥ 0 and offsetY is 0.
                        if (x == 0.0F && focus.y == 0.0F) {
                            target = new PageRect(navigator.findNearest().getRect());
                        } else {
                            target = activePage.page.findTouched(this, rects, currentZoom, x, focus.y);
                        }
                        if (target == null) {
                            selectionChanged = false;
                        } else {
                            // Maps the found PageRect back to its item by comparing bounds
                            // truncated to int, falling back to the nearest item.
                            for (Highlightable item : activePage.items) {
                                Rect rect = target.toRect();
                                RectF bounds = item.getRect();
                                if (rect.left == (int) bounds.left && rect.top == (int) bounds.top
                                        && rect.right == (int) bounds.right && rect.bottom == (int) bounds.bottom) {
                                    activePage.selectedItem = item;
                                    break;
                                }
                            }
                            if (activePage.selectedItem == null) {
                                activePage.selectedItem = navigator.findNearest();
                            }
                            selectionChanged = true;
                        }
                    } else {
                        // Centre or Enter on a selected item clears the selection. The former
                        // item's tag is then opened after 300 ms below.
                        activePage.selectedItem = null;
                        selectionChanged = true;
                    }
                }
            } else {
                selectionChanged = false;
            }

            edge:
            {
                // With no selection change, an Up press at the very top or a Down press at the
                // bottom clears the selection and consumes the key without scrolling. Example:
                // page 1000 at zoom 2 (2000), offsetY -1200 and view 790 give 1200 + 790 + 10 ≥
                // 2000, so the bottom is reached.
                if (!selectionChanged && listener != null) {
                    int code = KeyUtil.getKeyCode(event);
                    if (code != KeyEvent.KEYCODE_DPAD_UP) {
                        if (code != KeyEvent.KEYCODE_DPAD_DOWN) {
                            break edge;
                        }
                        PageItem page = activePage.page;
                        if (page == null || !(page.bounds.height * zoom <= Math.abs(offsetY) + getViewHeight() + 10.0F)) {
                            break edge;
                        }
                    } else if (offsetY != 0.0F) {
                        break edge;
                    }
                    if (activePage.selectedItem != null) {
                        activePage.selectedItem = null;
                        highlightArticleEnabled = false;
                        highlightedArticle = null;
                        invalidate();
                    }
                    return true;
                }
            }

            // When a selection could not move further on this page, it jumps to the first item of
            // the next overlay that has a page, and every other selection is cleared.
            if (!selectionChanged && oldItem != null) {
                switch (KeyUtil.getKeyCode(event)) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        for (PageOverlay po : getDisplayBox().getPages()) {
                            // Only the first other overlay with a page is tried. If it has no
                            // items, the selection becomes null and nothing counts as changed.
                            if (activePage == po || po.page == null) {
                                continue;
                            }
                            ArrayList poItems = po.items;
                            Highlightable first;
                            if (poItems != null && !poItems.isEmpty()) {
                                first = po.items.get(0);
                            } else {
                                first = null;
                            }
                            po.selectedItem = first;
                            selectionChanged = first != null;
                            activePage = po;
                            break;
                        }
                        for (PageOverlay po : getDisplayBox().getPages()) {
                            if (activePage != po && po.selectedItem != null) {
                                po.selectedItem = null;
                                highlightArticleEnabled = false;
                                highlightedArticle = null;
                                invalidate();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // After a change, the highlight follows the new item's Article tag. If the item's rect
            // differs from the old one, the view pans to put that rect at the top-left.
            if (selectionChanged) {
                highlightArticleEnabled = false;
                highlightedArticle = null;
                Highlightable selected = activePage.selectedItem;
                if (selected != null && selected.getRect() != null) {
                    if (selected.getTag() instanceof Article) {
                        highlightArticleEnabled = true;
                        highlightedArticle = (Article) selected.getTag();
                    }
                    if (oldItem == null || !selected.getRect().equals(oldItem.getRect())) {
                        PageRect prect = new PageRect(selected.getRect());
                        final float dx = computeSnapOffset(getDisplayBox(), activePage.page, prect);
                        // Brings the rect's top minus 10 (not below 0) to the top of the view.
                        // Example: top 410, zoom 2, offsetY -300 give (400 * 2 - 300) * -1 = -500.
                        final float dy = (Math.max(0, prect.toRect().top - 10) * zoom + offsetY) * -1.0F;

                        if ((int) dx != 0 || (int) dy != 0) {
                            clearAnimation();
                            Animation animation = new TransformAnimation(this, dx, dy);
                            animation.setDuration(650);
                            animation.setInterpolator(new DecelerateInterpolator());
                            startAnimation(animation);
                        }
                    }
                }
                // Centre or Enter with an item selected before the press hands that item's tag to
                // DelayedActionRunnable after 300 ms.
                if (listener != null && (KeyUtil.getKeyCode(event) == KeyEvent.KEYCODE_ENTER || KeyUtil.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_CENTER) && oldItem != null) {
                    Object tag = oldItem.getTag();
                    postDelayed(new DelayedActionRunnable(1, this, tag), 300L);
                }
                invalidate();
                return true;
            }
        }

        boolean consumed;
        keys:
        {
            passThrough:
            {
                // While an item is selected, a double press and the page/zoom keys skip this block
                // and go to the platform as unhandled.
                if (activePage.selectedItem != null) {
                    if (isKeyRepeated) {
                        break passThrough;
                    }
                    int code = KeyUtil.getKeyCode(event);
                    if (code == KeyEvent.KEYCODE_PAGE_UP || code == KeyEvent.KEYCODE_PAGE_DOWN
                            || code == KeyEvent.KEYCODE_ZOOM_IN || code == KeyEvent.KEYCODE_ZOOM_OUT) {
                        break passThrough;
                    }
                }
                int code = KeyUtil.getKeyCode(event);
                // Enter reaches here only without a selection and is consumed as handled with no
                // movement.
                if (code != KeyEvent.KEYCODE_ENTER) {
                    switch (code) {
                        case KeyEvent.KEYCODE_PAGE_UP:
                            // Page up/down and the zoom keys zoom in or out around the view
                            // centre, measured against the fit-width zoom.
                            handled = zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
                            break;
                        case KeyEvent.KEYCODE_PAGE_DOWN:
                            handled = zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
                            break;
                        case KeyEvent.KEYCODE_ZOOM_IN:
                            handled = zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
                            break;
                        case KeyEvent.KEYCODE_ZOOM_OUT:
                            handled = zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up and Down pan by a 240 px/s fling, or zoom in or out on a double
                            // press.
                            handled = isKeyRepeated
                                    ? zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in")
                                    : onFlingVelocity(0, SCROLL_SPEED, false);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            handled = isKeyRepeated
                                    ? zoomToPoint(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out")
                                    : onFlingVelocity(0, -SCROLL_SPEED, false);
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            handled = onFlingVelocity(SCROLL_SPEED, 0, false);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            handled = onFlingVelocity(-SCROLL_SPEED, 0, false);
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            break;
                        default:
                            break passThrough;
                    }
                }
                // Every case of the switch except default lands here and returns handled.
                consumed = true;
                break keys;
            }
            // Unhandled keys reach the platform with the normalized key code.
            handled = false;
            consumed = false;
        }

        if (consumed) {
            return handled;
        }

        return super.onKeyDown(normalizedKeyCode, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Stops ancestors from intercepting the rest of the gesture, so enclosing scroll
        // containers do not take over pans and pinches.
        getParent().requestDisallowInterceptTouchEvent(true);

        return super.onTouchEvent(ev);
    }

    /**
     * Search matches are kept in the overlay's RenderCacheHolder, keyed by page index and trimmed
     * query such as "12_budget". A hit draws the cached rects; a miss starts WordHighlightTask and
     * draws whatever rects the holder still has.
     */
    public final void drawSearchHighlights(PageOverlay overlay, Canvas canvas, PageItem page, float left, float top, float scale) {
        // Nothing is drawn while a pinch is in progress.
        if (!isScaling && page != null && !TextUtils.isEmpty(searchText)) {
            String query = searchText.trim();
            if (query.length() < 3) {
                return;
            }
            if (overlay.loadTask == null) {
                overlay.loadTask = new RenderCacheHolder();
            }
            RenderCacheHolder state = overlay.loadTask;
            y00.f_2 pending = state.fetchTask;
            // Any search still pending from an earlier draw is disposed first, so at most one
            // search runs per overlay.
            if (pending != null) {
                v00.b_2.dispose(pending);
            }
            state.fetchTask = null;
            // A new page clears the holder's caches and subscribes a TaggedListener to its
            // pendingKeys, storing that subscription as loadTask.
            if (state.page != page) {
                state.clearCaches();
                q00.l_2 results = state.pendingKeys.j(r00.a_2.a());
                y00.k_2 observer = new y00.k_2<>(new TaggedListener(this, 5), w00.a_2.e, w00.a_2.c);
                results.c(observer);
                state.loadTask = observer;
            }
            state.page = page;
            String key = page.index + "_" + query;
            List<RectF> rects;
            cached:
            {
                // rectCache is read under its own lock.
                synchronized (state.rectCache) {
                    rects = state.rectCache.get(key);
                    if (rects != null) {
                        state.rects = rects;
                        y00.f_2 search = state.fetchTask;
                        if (search != null) {
                            v00.b_2.dispose(search);
                            state.fetchTask = null;
                        }
                        break cached;
                    }
                }
                if (TextUtils.isEmpty(query)) {
                    state.rects = null;
                }
                if (!TextUtils.isEmpty(query)) {
                    // The task gets the holder, page, query and key; SwitchRunnable receives its
                    // completion and ErrorLogger its errors.
                    q00.b_2 search = new z00.c_2(new TaskWorker(new WordHighlightTask(state, page, query, key))).i(n10.a_2.c);
                    y00.f_2 observer = new y00.f_2(new SwitchRunnable(state, 0), new ErrorLogger(12));
                    search.a(observer);
                    state.fetchTask = observer;
                }
                // Until the new search stores its result, the rects left in the holder from an
                // earlier search are drawn.
                rects = state.rects;
            }
            if (rects != null && !rects.isEmpty()) {
                HighlightItem highlighter = new HighlightItem();
                // Each rect is scaled by zoom and moved to the page origin before HighlightItem
                // draws it.
                for (RectF rect : rects) {
                    highlighter.drawHighlight(canvas,
                            new RectF(rect.left * scale + left, rect.top * scale + top, rect.right * scale + left, rect.bottom * scale + top), scale,
                            1.0F);
                }
            }
        }
    }

    /**
     * Horizontal pan that settles the view. With an article rect it first tries to bring that rect
     * to the left edge. Otherwise it aligns the spread with the padding or with the right edge of
     * the view. Returns 0 without a current page.
     */
    public final float computeSnapOffset(PageLayoutController viewBox, PageItem mpage, PageRect prect) {
        PageItem pg = currentPage;
        float result = 0;
        if (pg == null) {
            return 0;
        }

        int viewWidth = getViewWidth();
        // Same spread start as lowestBound in snapToPage.
        float targetX = offsetX
                - (!isDoublePageMode() && (rightToLeft ? viewBox.isZoomed() : viewBox.isScrolling()) && !isFitToView() ? getSidePadding(viewBox) : viewBox.getCurrentPage());

        // Article alignment is skipped when the spread sits exactly at its start (0) or exactly at
        // its right end.
        if (mpage != null && prect != null && targetX != 0 && Math.abs(targetX) != Math.abs(viewBox.getPageWidthForSinglePinchSpread(zoom) - getWidth())) {
            float xOffset = prect.left;

            // Right-to-left pages align the rect's right side instead, through the view width in
            // page units minus the rect width minus 15. Example: 1080 / 1.5 = 720, minus 200,
            // minus 15 gives 505.
            float mX = mpage.layout.isRightToLeft() ? ((getWidth() / zoom) - prect.width - 15) : 0;
            float dx;
            // A right page in single mode, not scrolled in reading direction, sits after the left
            // page, so that page's width is added. Example: width 800 and rect left 120 give pageX
            // 910; at zoom 1.5 with targetX -1000, dx = -(1365 - 1000 + 10) = -375.
            if (mpage.isRightPage() && !isDoublePageMode()
                    && (rightToLeft ? !viewBox.isZoomed() : !viewBox.isScrolling())) {
                float pageX = pg.bounds.width + xOffset - 10.0F;
                dx = mX * zoom + (pageX * zoom + targetX + 10.0F) * -1;
            } else {
                // Otherwise a 5-unit margin is kept. Example: left 120, zoom 1.5, targetX -100
                // give dx = -(172.5 - 100) = -72.5.
                float pageX = xOffset - 5.0F;
                dx = mX * zoom + (pageX * zoom + targetX) * -1;
            }

            // The article pan is kept only if it does not push the spread start right of 0 and the
            // view, plus 10 zoom units, stays within the spread width.
            float tmpScrollX = dx + targetX;
            float extent = Math.abs(tmpScrollX) + getWidth();
            boolean xIsInView = zoom * 10 + extent <= viewBox.getPageWidthForSinglePinchSpread(zoom);

            if (dx != 0 && tmpScrollX <= 0 && xIsInView) {
                return dx;
            }
        }

        // Fallback alignment. The display box's getPageCount() value serves as the spread width,
        // and getCurrentPage() as its resting offset.
        int minScrollX = viewBox.getPageCount();
        boolean isEndSpread = isFitToView();
        int currentPage = viewBox.getCurrentPage();
        float sideIndentation = getSidePadding(viewBox);

        // Single-page mode scrolled in reading direction has separate rules for each reading
        // direction.
        if (!isDoublePageMode() && (rightToLeft ? viewBox.isZoomed() : viewBox.isScrolling())) {
            if (rightToLeft) {
                if (!isEndSpread) {
                    // Right-to-left, not fit: any gap at the left is closed. If the spread plus
                    // padding fits in the view, the result is minus getCurrentPage().
                    if (offsetX > 0) {
                        result = -offsetX;
                    } else if (!(sideIndentation + minScrollX > viewWidth)) {
                        result = -currentPage;
                    }
                    return result;
                }
                return offsetX > 0 ? -offsetX : result;
            }
            if (!isEndSpread) {
                // Left-to-right, not fit: empty space at the right is closed. Example: view 1080,
                // spread 900, padding 36, targetX 0 give 144.
                float deltaX = viewWidth - minScrollX - sideIndentation - targetX;
                return deltaX > 0 ? deltaX : result;
            }
            // Fit mode: a right end inside the view is moved to the view edge. Example: view 1080
            // and spread 1500 give -420; targetX -600 returns 180.
            float deltaX = viewWidth - minScrollX;
            return targetX < deltaX ? deltaX - targetX : result;
        }
        if (!(targetX > 0) && isEndSpread) {
            float deltaX = viewWidth - minScrollX;
            // With the right end already beyond the view, the display box's getCurrentPage() value
            // is returned.
            return targetX < deltaX ? deltaX - targetX : currentPage;
        }
        // Otherwise the spread start is moved exactly to the bound, e.g. targetX 40 returns -40.
        return -targetX;
    }

    /**
     * Vertical offset that centres a page shorter than the view; 0 for taller pages or no page.
     * Example: measured height 1000, padding 100 in total, page 600 at zoom 1 give (900 - 600) / 2
     * = 150.
     */
    public final float computePageCenterOffset(PageItem pageItem, float zoom) {
        float centerOffsetY = 0;
        if (pageItem != null) {
            centerOffsetY = Math.max(0, (getMeasuredHeight() - (getPaddingTop() + getPaddingBottom()) - pageItem.bounds.height * zoom) / 2);
        }

        return centerOffsetY;
    }

    /**
     * The view's top-left corner in page units. When mpage is the second overlay's page, x is
     * measured from that page's own left edge.
     */
    public final PointF computeFocusPoint(PageItem mpage) {
        final PageOverlay[] pages = getDisplayBox().getPages();
        float x = 0, y = 0;
        if (offsetX >= 0) {
            // A view not scrolled horizontally gives x = 0 whatever mpage is.
            PointF focusPoint = new PointF(x, Math.abs(offsetY / zoom));
            return focusPoint;
        }
        // The second overlay counts only when the first overlay has a page.
        PageOverlay overlayLeft = (pages.length > 1) ? ((pages[0].page != null) ? pages[1] : null) : null;
        if (mpage != null && overlayLeft != null && overlayLeft.page == mpage) {
            // Example: offsetX -1500, zoom 1.5, first page 800 give |(-1500 + 1200) / 1.5| = 200.
            x = Math.abs((offsetX + (currentPage.bounds.width * zoom)) / zoom);
        } else {
            x = Math.abs(offsetX / zoom);
        }
        y = Math.abs(offsetY / zoom);
        PointF focusPoint = new PointF(x, y);
        return focusPoint;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only positive ints are taken, and the View's own background is never changed.
        // Subtracting 0x1000000 turns a colour given without an alpha byte into an opaque one:
        // 0x00FFFFFF becomes 0xFFFFFFFF.
        if (color > 0) {
            backgroundColor = color - 0x1000000;
            backgroundPaint.setColor(backgroundColor);
        }
    }

    public void setController(PdfDocumentController controller) {
        // Must be set before PDF pages are drawn or the cache directory is asked for, since both
        // open documents through it.
        this.controller = controller;
    }

    public abstract void setCurrentPage(PageItem page, boolean includeSearchPage);

    /**
     * Starts a PageSlideAnimation for the given velocity or distance, then settles with snapToPage
     * without smart zoom.
     */
    public void setCurrentPageAnimated(final float velocity) {
        clearAnimation();
        PageSlideAnimation pageSlide = new PageSlideAnimation(velocity);
        pageSlide.setInterpolator(new DecelerateInterpolator());
        pageSlide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                snapToPage(getDisplayBox(), new AnimationOptions(false, false));
            }
        });
        startAnimation(pageSlide);
    }

    public void setHighlightCurrentArticle(boolean isEnabled, Article article) {
        // Redraws at once so the highlight appears or disappears.
        this.highlightArticleEnabled = isEnabled;
        highlightedArticle = article;
        invalidate();
    }

    /**
     * Records the start time of a pinch so isNavigationReady can wait 600 ms after it.
     */
    public void setIsScaling(boolean isScaling) {
        this.isScaling = isScaling;
        if (isScaling) {
            scaleStartTime = System.currentTimeMillis();
        }
    }

    public void setListener(ViewListener l) {
        listener = l;
    }

    /**
     * Sets new top and bottom padding and zero side padding. When scrolled beyond the old top
     * padding, offsetY moves by the change. Outside fit mode, zoom and x are also reset to the
     * box's values. Example: top 120 to 40 is a diff of 80, so offsetY -300 becomes -220.
     */
    public void setPaddingTop(int topPadding, int bottomPadding) {
        int paddingDiff = getPaddingTop() - topPadding;
        setPadding(0, topPadding, 0, bottomPadding);
        float deltaOffsetY = offsetY;
        if (Math.abs(offsetY) > Math.abs(getPaddingTop())) {
            offsetY = deltaOffsetY + paddingDiff;
        }
        getDisplayBox().onLayoutChanged();
        if (!isFitToView()) {
            zoom = getDisplayBox().getZoomFactor(getDisplayBox().isFullscreen());
            offsetX = getDisplayBox().getCurrentPage();
            clampVerticalOffset();
        }

        invalidate();
    }

    public void setPdf(boolean isPdf) {
        this.isPdf = isPdf;
    }

    public void setReadingMapListener(ReadingMapListener readingMapListener) {
        this.readingMapListener = readingMapListener;
    }

    public void setRightToLeftOrientation(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public void setScale(ScaleRequest request) {
        // Runs a 500 ms ZoomAnimation toward offsets 0 and zoom 0 with a 600 ms scroll lock, then
        // clears the lock and calls onZoomSettled.
        setIsScaling(true);
        scrollLock.until = System.currentTimeMillis() + 600L;
        clearAnimation();
        Animation zoomAnim = new ZoomAnimation(0.0F, 0.0F, 0.0F);
        zoomAnim.setDuration(500L);
        zoomAnim.setInterpolator(new DecelerateInterpolator());

        zoomAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setIsScaling(false);
                scrollLock.until = 0L;
                onZoomSettled();
            }
        });
        startAnimation(zoomAnim);
    }

    public void setSearchText(String text) {
        this.searchText = text;
    }

    @Override
    public final void startAnimation(Animation animation) {
        // Marks the view busy before any animation starts, so PdfTileRenderer holds back tile
        // requests until it ends.
        idle = false;
        super.startAnimation(animation);
    }

    /**
     * Outside fit mode this is currentPage. In fit mode, double mode gives the first overlay's
     * page, and single mode decides which of the two pages fills more of the view.
     */
    public final PageItem findVisiblePage(PageLayoutController layout) {
        if (currentPage != null && isFitToView()) {
            int targetOffsetX = (int) (offsetX - layout.getCurrentPage());
            PageOverlay[] pagesOverlay = layout.getPages();
            PageOverlay rightPage = pagesOverlay[0];
            PageOverlay leftPage = (pagesOverlay.length > 1) ? pagesOverlay[1] : null;
            if (isDoublePageMode()) {
                return rightPage.page;
            }
            // The first page is still visible while the spread start is scrolled less than its
            // zoomed width.
            boolean leftPageVisible = (rightPage.page != null) ? (Math.abs(targetOffsetX) <= zoom * rightPage.page.bounds.width) : false;
            // The second page counts once the scroll plus the larger of 100 px and 40 % of the
            // view width reaches the first page's end. Example: 800 at zoom 1.5 is 1200 and 40 %
            // of 1080 is 432; scroll 700 gives 1132, first page; scroll 900 gives 1332, second
            // page.
            boolean rightPageVisible = (rightPage.page != null && leftPageVisible) ? (Math.abs(targetOffsetX) + Math.max(100, getWidth() * 0.4f) >= zoom
                    * rightPage.page.bounds.width) : true;

            // The first page is also kept when offsetX is within 75 zoom units of the first page's
            // end.
            if ((rightPage.page != null && !rightPageVisible)
                    && (leftPageVisible || (Math.abs(Math.abs(offsetX) - zoom * rightPage.page.bounds.width) < (zoom * 75)))) {
                return rightPage.page;
            } else {
                return leftPage.page;
            }
        } else {
            return currentPage;
        }
    }

    /**
     * Zooms by direction ("in", "out" or none), aiming at the point or at an article's title. It
     * clamps the result to the content and animates over 500 ms. Returns false only when the
     * direction yields no zoom; with no current page it returns true and does nothing.
     */
    public final boolean zoomToPoint(PageLayoutController displayBox, final boolean fitWidth, Article zoomTo, final float pointX,
                                     final float pointY, String direction) {
        Article target = zoomTo;
        if (currentPage == null) {
            return true;
        }

        // The point in page units. Example: x 540, offsetX -60, zoom 1.5 give 400.
        float toX = (pointX - offsetX) / zoom;
        float toY = (pointY - offsetY - getPaddingTop()) / zoom;

        // In fit mode the display box is reset first, and the zoom is remembered if it is more
        // than 1.7 times the fit zoom.
        if (isFitToView()) {
            getDisplayBox().reset();
            float fitZoom = displayBox.getZoomFactor(fitWidth);
            if (zoom / fitZoom > 1.7f) {
                saveZoom(zoom);
            }
        }

        float newZoom = 0;

        if (TextUtils.isEmpty(direction)) {
            // No direction: when isFitToView() is false, go to the saved zoom; when true, go to
            // the fit zoom.
            if (!isFitToView()) {
                newZoom = getSavedZoom();
            } else {
                newZoom = displayBox.getZoomFactor(fitWidth);
            }
        } else if ("in".equals(direction)) {
            // "in": below the fit-width zoom, go to it; otherwise double, capped at MAX_ZOOM.
            // Example: zoom 2 with fit 1.2 becomes 4.
            if (zoom < displayBox.getZoomFactor(true)) {
                newZoom = displayBox.getZoomFactor(true);
            } else {
                newZoom = Math.min(MAX_ZOOM, zoom * 2f);
            }
        } else if ("out".equals(direction)) {
            // "out": at the fit-width zoom (within 0.001) go to getScale(); otherwise halve, not
            // below fit. Example: 4 becomes 2, and 1.5 with fit 1.2 becomes 1.2.
            if (zoom < displayBox.getZoomFactor(true) + 0.001f) {
                newZoom = displayBox.getScale();
            } else {
                newZoom = Math.max(displayBox.getZoomFactor(true), zoom / 2f);
            }
        }

        // Any other direction string leaves newZoom at 0.
        if (newZoom == 0) {
            return false;
        }

        // Keeps the chosen point at the view centre. Example: view 1080, toX 400, newZoom 3 give
        // 540 - 1200 = -660.
        float newOffsetX = getViewWidth() / 2 - toX * newZoom;
        float newOffsetY = getViewHeight() / 2 - toY * newZoom;

        boolean snapX = true;
        boolean snapY = true;

        // Article aiming runs with a given article, or with the "smart_zoom" preference on when
        // isFitToView() is false.
        if (zoomTo != null || (!isFitToView() && DraviNoApp.getInstance().getUserSettings().getMainPrefs().getBoolean("smart_zoom", true))) {
            final PageOverlay[] pageOverlays = displayBox.getPages();
            final PageOverlay pLeft = pageOverlays[0];
            final PageOverlay pRight = (pageOverlays.length > 1) ? pageOverlays[1] : null;

            PageItem page;
            if (zoomTo != null) {
                page = zoomTo.page;
            } else if (isDoublePageMode()) {
                page = pLeft.page;
            } else {
                // In single mode the point belongs to the first page if it lies within that page's
                // width, and to the second page otherwise.
                page = (pLeft.page != null && toX <= pLeft.page.bounds.width) ? pLeft.page : pRight.page;
            }

            if (page != null) {
                // A right page shown after a left page in single mode is measured from its own
                // edge, so the left page's width is subtracted.
                float pageShift = (!isDoublePageMode() && page.isRightPage() && !page.isLeading())
                        ? ((pLeft.page != null) ? pLeft.page : currentPage).bounds.width : 0;
                float pageX = toX - pageShift;
                PointF micro = new PointF(pageX, toY);
                found:
                {
                    // Without a given article, the first article whose chain contains the point
                    // (compared as ints) becomes the target, and none gives null.
                    if (zoomTo == null) {
                        float x = micro.x;
                        float y = micro.y;
                        List<Article> articles = page.articles;
                        if (articles != null) {
                            Iterator<Article> iterator = articles.iterator();
                            while (iterator.hasNext()) {
                                target = iterator.next();
                                final ArrayList prx = target.chain;
                                if (prx != null && !prx.isEmpty()) {
                                    for (PageRect rx : (ArrayList<PageRect>) prx) {
                                        if ((int) x >= rx.left && (int) x <= rx.left + rx.width
                                                && (int) y >= rx.top && (int) y <= rx.top + rx.height) {
                                            break found;
                                        }
                                    }
                                }
                            }
                        }
                        target = null;
                    }
                }

                // With a title, the target area spans the title and the chain. If the title's
                // bounds reach down into the chain, only the chain bounds are used. The first
                // title rect is kept as p.
                if (target != null && target.getTitle(false) != null && target.getTitle(false).items != null
                        && !target.getTitle(false).items.isEmpty()) {
                    Rect p = ((PageRect) target.getTitle(false).items.get(0)).toRect();

                    if (target.getTitle(false) != null && target.getTitle(false).items != null
                            && !target.getTitle(false).items.isEmpty()) {
                        Rect r = ((PageRect) target.getTitle(false).items.get(0)).toRect();
                        final ArrayList prx = new ArrayList<>(target.getTitle(false).items);
                        ArrayList chain = target.chain;
                        if (chain != null) {
                            prx.addAll(chain);
                        }
                        Rect rectChain = Article.unionBounds(chain);
                        Rect rectAbstract = Article.unionBounds(target.getTitle(false).items);
                        if (rectChain != null && rectAbstract != null && rectAbstract.bottom >= rectChain.top) {
                            prx.clear();
                            r = rectChain;
                        }
                        for (PageRect rx : (ArrayList<PageRect>) prx) {
                            Rect rectRx = rx.toRect();
                            r.top = Math.min(r.top, rectRx.top);
                            if (page.layout.isRightToLeft()) {
                                r.right = Math.max(r.right, rectRx.right);
                            } else {
                                r.left = Math.min(r.left, rectRx.left);
                            }
                        }

                        micro = new PointF(micro.x, micro.y);
                        // The aim sits 10 units before the area's leading edge, or at the page
                        // edge when that edge is closer than 35 units (70 for right-to-left).
                        micro.x = page.layout.isRightToLeft() ? ((page.bounds.width - r.right >= 70) ? (r.right + 10) : page.bounds.width)
                                : ((r.left >= 35) ? (r.left - 10) : 0);
                        // 10 units above the top, or 0 when the top is under 30.
                        micro.y = (r.top >= 30) ? (r.top - 10) : 0;
                    }
                    // The point finally used is the first title rect's top and the smaller of the
                    // computed x and that rect's left.
                    micro = new PointF(Math.min(micro.x, p.left), p.top);
                }

                // x is moved only when the aim differs from the tapped point. Right pages in
                // single mode get the left page's width added back, and right-to-left pages align
                // the right edge by subtracting the view width in page units.
                if (Math.abs(pageX - micro.x) > 1e-07) {
                    if (!isDoublePageMode() && page.isRightPage()) {
                        micro.x += pageShift;
                    }
                    newOffsetX = -(page.layout.isRightToLeft() ? (micro.x - (getWidth() / newZoom)) : micro.x) * newZoom;
                    snapX = false;
                }

                if (Math.abs(toY - micro.y) > 1e-07) {
                    newOffsetY = -micro.y * newZoom;
                    snapY = false;
                }
            }
        }

        // Content width from getPageWidthForSinglePinchSpread and content height from
        // findPageForPosition, both at the new zoom.
        int newXRight = displayBox.getPageWidthForSinglePinchSpread(newZoom);
        int newYBottom = displayBox.findPageForPosition(newZoom);

        // Taller content is kept between view height minus content and 0, except that a positive
        // offset aimed at an article stays. Shorter content goes to the top.
        if (getViewHeight() < newYBottom) {
            if (newOffsetY > 0) {
                newOffsetY = snapY ? 0 : newOffsetY;
            } else if (getViewHeight() - newOffsetY > newYBottom) {
                newOffsetY = -(newYBottom - getViewHeight());
            }
        } else {
            newOffsetY = 0;
        }

        // Wider content outside fit mode is kept within the spread; single-page first and last
        // spreads get their own start and end rules.
        if (getViewWidth() < newXRight && !isFitToView()) {
            final int viewWidth = getViewWidth();
            final int halfWidth = displayBox.getPageWidthForSinglePinchSpread(newZoom) / 2;

            // The left limit compares against getPageAt at the old zoom but moves to getPageAt at
            // the new zoom.
            if (newOffsetX >= displayBox.getPageAt(zoom)) {
                newOffsetX = displayBox.getPageAt(newZoom);
            } else if (viewWidth - newOffsetX > newXRight) {
                newOffsetX = -(newXRight - viewWidth);
            } else {
                if (!isDoublePageMode()) {
                    // A first spread (or, in right-to-left, last spread) that would start left of
                    // its padding is pinned to 0.
                    if ((rightToLeft && currentPage.isEndSpread() && newOffsetX - getSidePadding(displayBox) < 0)
                            || (currentPage.isLeading() && newOffsetX - displayBox.getPageAt(zoom) < 0)
                            || (currentPage.isLeading() && newOffsetX - DoublePageNewspaperView.sidePadding < 0)) {
                        newOffsetX = 0;
                    } else if (currentPage.isEndSpread() && viewWidth - newOffsetX > halfWidth) {
                        newOffsetX = viewWidth - halfWidth;
                    }
                }
            }
        } else {
            if (snapX) {
                // Content that fits is placed at the side padding (single-page first or last
                // spread) or at getPageAt, unless an article aim set x.
                newOffsetX = !isDoublePageMode() && (rightToLeft ? currentPage.isEndSpread() : currentPage.isLeading()) ? getSidePadding(displayBox) : displayBox.getPageAt(newZoom);
            }
        }
        // The scroll lock of 600 ms outlasts the 500 ms animation. The listener clears it and
        // calls onZoomSettled.
        setIsScaling(true);
        scrollLock.until = System.currentTimeMillis() + 600L;
        clearAnimation();
        Animation zoomAnim = new ZoomAnimation(newOffsetX, newOffsetY, newZoom);
        zoomAnim.setDuration(500L);
        zoomAnim.setInterpolator(new DecelerateInterpolator());
        zoomAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setIsScaling(false);
                scrollLock.until = 0L;
                onZoomSettled();
            }
        });

        startAnimation(zoomAnim);
        return true;
    }

    /**
     * Turns a fling into a page turn, a snap or a 1.5 s decelerating scroll. Returns false for
     * flings slower than 200 units per second after dividing by density.
     */
    public final boolean onFlingVelocity(float velocityX, float velocityY, final boolean isScroll) {
        float density = getContext().getResources().getDisplayMetrics().density;
        float scaledX = velocityX / density;
        float scaledY = velocityY / density;
        // In fit mode a fling within a 3:1 ratio of an axis is locked to that axis. Example: 900
        // by 200 gives 4.5, so the vertical part is dropped.
        if (scaledY != 0 && scaledX != 0 && isFitToView()) {
            float fxy = Math.abs(scaledX / scaledY);
            final float THD = 3;
            if (fxy >= THD) {
                scaledY = 0;
            } else if (Math.abs(scaledY / scaledX) >= THD) {
                scaledX = 0;
            }
        }
        // Example: 300 px/s at density 2 is 150, so nothing happens.
        if (Math.max(Math.abs(scaledX), Math.abs(scaledY)) < 200) {
            return false;
        }
        clearAnimation();
        // Each axis is capped at ±2000.
        if (scaledX > 2000) {
            scaledX = 2000;
        } else if (scaledX < -2000) {
            scaledX = -2000;
        }
        if (scaledY > 2000) {
            scaledY = 2000;
        } else if (scaledY < -2000) {
            scaledY = -2000;
        }

        final boolean horizontalFling = Math.abs(scaledX) >= Math.abs(scaledY);
        if (isFitToView() && horizontalFling) {
            // In fit mode, flinging right at the left end or left at the right end only snaps
            // back.
            if (offsetX > 0 & scaledX > 0) {
                snapToPage(getDisplayBox(), new AnimationOptions(false, false));
                return true;
            }

            if ((offsetX + getDisplayBox().getPageCount() < getViewWidth()) & scaledX < 0) {
                snapToPage(getDisplayBox(), new AnimationOptions(false, false));
                return true;
            }
        }

        // Outside fit mode a horizontal fling turns the page, with the raw pixel velocity passed
        // on.
        if (!isFitToView() && horizontalFling) {
            if (scaledX > 0 && goToPrevPage((int) velocityX)) {
                return true;
            }
            if (scaledX < 0 && goToNextPage((int) velocityX)) {
                return true;
            }
        }

        // A single-page spread no wider than the view only snaps, with smart zoom allowed.
        if (!isDoublePageMode() && getDisplayBoxWidth() <= getWidth()) {
            snapToPage(getDisplayBox(), new AnimationOptions(true, false));
            return true;
        }

        final AnimationOptions opt = new AnimationOptions(isScroll, false);
        // Passed to snapToPage so an article behind the fling direction is not chosen.
        opt.velocity = scaledX;
        FlingAnimation flingAnimation = new FlingAnimation(scaledX, scaledY);
        flingAnimation.setDuration(1500L);
        flingAnimation.setInterpolator(new DecelerateInterpolator());
        flingAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                snapToPage(getDisplayBox(), opt);
            }
        });
        startAnimation(flingAnimation);
        return true;
    }

    public abstract void handleLongPress(MotionEvent event);

    /**
     * Hit tests a tap given in page units, in order: each article's title, region and chain rects,
     * then all article blocks, then labels. The listener gets the first hit article, or null when
     * nothing matches, with the raw event coordinates. Every article's chain must be non-null.
     */
    public final void handleArticleTap(MotionEvent event, PageItem page, float x, float y) {
        if (listener == null) {
            return;
        }
        NewspaperView.RenderViewListener tapListener = (NewspaperView.RenderViewListener) listener;
        List<Article> articles = page.articles;
        if (articles != null && articles.size() > 0) {
            for (Article article : articles) {
                TextBlock title = article.getTitle(false);
                if (title != null) {
                    ArrayList items = title.items;
                    if (items != null) {
                        for (PageRect rect : (ArrayList<PageRect>) items) {
                            if (!(x < rect.left) && !(x > rect.left + rect.width) && !(y < rect.top) && !(y > rect.top + rect.height)) {
                                tapListener.onArticleClick(article, new PointF(event.getX(), event.getY()), page.index);
                                return;
                            }
                        }
                    }
                }
                if (article.getRegion() != null && article.getRegion().rects != null) {
                    for (PageRect rect : article.getRegion().rects) {
                        if (!(x < rect.left) && !(x > rect.left + rect.width) && !(y < rect.top) && !(y > rect.top + rect.height)) {
                            tapListener.onArticleClick(article, new PointF(event.getX(), event.getY()), page.index);
                            return;
                        }
                    }
                }
                for (PageRect rect : (ArrayList<PageRect>) article.chain) {
                    if (!(x < rect.left) && !(x > rect.left + rect.width) && !(y < rect.top) && !(y > rect.top + rect.height)) {
                        tapListener.onArticleClick(article, new PointF(event.getX(), event.getY()), page.index);
                        return;
                    }
                }
            }
            for (Article article : articles) {
                List<ArticleBlock> blocks = article.blocks;
                if (blocks != null) {
                    for (ArticleBlock block : blocks) {
                        PageRect rect = block.rect;
                        if (rect != null && !(x < rect.left) && !(x > rect.left + rect.width) && !(y < rect.top) && !(y > rect.top + rect.height)) {
                            tapListener.onArticleClick(article, new PointF(event.getX(), event.getY()), page.index);
                            return;
                        }
                    }
                }
            }
            for (Article article : articles) {
                ArticleLabel primary = article.primaryLabel;
                ArticleLabel secondary = article.secondaryLabel;
                if (primary != null) {
                    PageRect rect = primary.rect;
                    if (rect != null && !(x < rect.left) && !(x > rect.left + rect.width) && !(y < rect.top) && !(y > rect.top + rect.height)) {
                        tapListener.onArticleClick(article, new PointF(event.getX(), event.getY()), page.index);
                        return;
                    }
                    // An article with a primary label never has its secondary label tested.
                    continue;
                }
                if (secondary != null) {
                    PageRect rect = secondary.rect;
                    if (rect != null && !(x < rect.left) && !(x > rect.left + rect.width) && !(y < rect.top) && !(y > rect.top + rect.height)) {
                        tapListener.onArticleClick(article, new PointF(event.getX(), event.getY()), page.index);
                        return;
                    }
                }
            }
        }
        // A tap outside every article still reaches the listener, with a null article.
        tapListener.onArticleClick(null, new PointF(event.getX(), event.getY()), page.index);
    }

    /**
     * Only when action is set and the page is scaled: comment bubbles are tested first, then
     * links. After that the menu icon opens the article list, and forceNoZoom toggles the menu.
     * Returns true when something handled the tap.
     */
    public final boolean handleTap(PageOverlay page, float x, float y, boolean forceNoZoom, boolean action) {
        if (action && page.isScaled()) {
            if (listener != null) {
                ConcurrentLinkedQueue<BubbleMarker> hotspots = page.pendingHotspots;
                if (hotspots != null) {
                    for (BubbleMarker bm : hotspots) {
                        if (!PageOverlay.isItemVisible((BaseActivity) Router.RouterResolver.findActivity(getContext()), bm)) {
                            continue;
                        }
                        final float scale = zoom;
                        // The bubble's hit box is the avatar width centred on the marker's right
                        // edge, and the avatar height above its top. Example: right 100 at zoom 2
                        // with a 40 x 40 avatar gives x in (180, 220); top 50 gives y in (60,
                        // 100).
                        if (bm.avatar != null && x > bm.bounds.right * scale - bm.avatar.getWidth() / 2
                                && x < bm.bounds.right * scale + bm.avatar.getWidth() / 2
                                && y > bm.bounds.top * scale - bm.avatar.getHeight()
                                && y < bm.bounds.top * scale) {
                            ((NewspaperView.RenderViewListener) listener).onAutoFlowClicked((Article) bm.getTag());
                            return true;
                        }
                    }
                }
            }

            if (listener != null) {
                final ArrayList items = page.items;
                if (items != null) {
                    for (HighlightItem item : (ArrayList<HighlightItem>) items) {
                        if (!PageOverlay.isItemVisible((BaseActivity) Router.RouterResolver.findActivity(getContext()), item)) {
                            continue;
                        }
                        final float scale = zoom;
                        // x and y are page-relative pixels, compared with the link rect scaled by
                        // zoom.
                        if (x > item.rectangle.left * scale && x < item.rectangle.right * scale
                                && y > item.rectangle.top * scale && y < item.rectangle.bottom * scale) {

                            ((NewspaperView.RenderViewListener) listener).onLinkClick(item.tag);
                            return true;
                        }
                    }
                }
            }
        }

        // Moved to view coordinates: the pan offset, the vertical centring and the top padding are
        // added.
        float viewX = x + offsetX;
        float viewY = computePageCenterOffset(currentPage, zoom) + y + getPaddingTop();
        if (listener != null && page.menuIconBounds.contains(viewX, viewY)) {
            ((NewspaperView.RenderViewListener) listener).onArticleClick(null, new PointF(viewX, viewY), page.page.index);
            return true;
        } else if (listener != null && forceNoZoom) {
            ((NewspaperView.RenderViewListener) listener).toggleMenu();
            return true;
        }

        return false;
    }

    public abstract void onZoomSettled();

    /**
     * until is a System.currentTimeMillis value; 0 means unlocked.
     */
    public static final class ScrollLock {
        public long until;
    }

    /**
     * Told of what the reader does on the pages.
     */
    public interface ViewListener {
        /**
         * article is null for a tap that hit no article. point is in view pixels, and position is
         * the page index.
         */
        void onArticleClick(Article article, PointF point, int position);

        /**
         * Receives the tag of the tapped highlight item.
         */
        void onLinkClick(Object link);

        void onPageChanged(PageItem page);

        /**
         * The view moved; sent on every scroll or zoom step.
         */
        void onPageChanged();

        /**
         * A page turn starts.
         */
        void turnPages();

        /**
         * The comment bubble of an article was tapped.
         */
        void onAutoFlowClicked(Article article);

        /**
         * A tap that asks for the reader's toolbars to show or hide.
         */
        void toggleMenu();
    }

    /**
     * Marker type. notifyPageChanged casts the instance to v_2 before use.
     */
    public interface ReadingMapListener {
    }

    /**
     * velocity stays null unless a fling sets it. smartZoom allows article targeting and
     * skipPageSwitch blocks page turns. updateScrollLock defaults to true, and snapToPage writes
     * the lock only when it is false.
     */
    public static final class AnimationOptions {
        public Float velocity;
        public final boolean smartZoom;
        public final boolean skipPageSwitch;
        public boolean updateScrollLock;

        public AnimationOptions(boolean isZoom, boolean skipPageSwitch) {
            this.smartZoom = isZoom;
            this.skipPageSwitch = skipPageSwitch;
            this.updateScrollLock = true;
        }
    }

    /**
     * Pans by a fixed total. Each frame scrolls by the share of progress since the previous frame,
     * so all frames add up to dx and dy before clamping. Example: dx 300 at times 0.2 and then 0.5
     * moves 60 and then 90.
     */
    public class PanAnimation extends Animation {
        public final float dx;
        public final float dy;
        public float lastProgress;

        public PanAnimation(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
            this.lastProgress = 0f;
            setDuration(500L);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            float progress = interpolatedTime - lastProgress;
            lastProgress = interpolatedTime;
            final float dx = this.dx * progress;
            final float dy = this.dy * progress;
            scrollBy(dx, dy);
        }
    }

    /**
     * Position and page snapshot written by getRenderViewState and read by restoreRenderState.
     */
    public static final class RenderViewState {
        public float offsetX;
        public float offsetY;
        public float zoom;
        public boolean fitToView;
        public PageItem page;
        public boolean doublePage;
        public float displayWidth;
        public float viewWidth;
        public PageLayoutController layout;
    }

    /**
     * Interpolates offsets and zoom linearly from their values at construction; the last frame
     * sets the targets exactly. Every frame notifies and redraws.
     */
    public final class ZoomAnimation extends Animation {
        public final float targetX;
        public final float targetY;
        public final float targetZoom;
        public final float startX;
        public final float startY;
        public final float startZoom;
        public final float offsetDelta;
        public final boolean fitToHeight;

        public ZoomAnimation(float offsetX, float offsetY, float zoom) {
            this.targetX = offsetX;
            this.targetY = offsetY;
            this.targetZoom = zoom;
            this.startX = BaseRenderView.this.offsetX;
            this.startY = BaseRenderView.this.offsetY;
            this.startZoom = BaseRenderView.this.zoom;
            // Change in vertical centring between start and target zoom. Example: view 1000 and
            // page 600 give 200 at zoom 1 and 50 at zoom 1.5, a delta of -150.
            this.offsetDelta = computePageCenterOffset(currentPage, zoom) - computePageCenterOffset(currentPage, BaseRenderView.this.zoom);
            // Set when the content at the target zoom is at least as tall as the view.
            this.fitToHeight = getDisplayBox().findPageForPosition(zoom) >= getViewHeight();
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            if (interpolatedTime == 1.0) {
                offsetX = targetX;
                offsetY = targetY;
                zoom = targetZoom;
            } else {
                offsetX = (targetX - startX) * interpolatedTime + startX;
                offsetY = (targetY - startY) * interpolatedTime + startY;
                zoom = (targetZoom - startZoom) * interpolatedTime + startZoom;
                if (fitToHeight) {
                    final float centerOffset = computePageCenterOffset(currentPage, zoom);
                    // While zooming out, offsetY is moved by the centring change so far minus the
                    // current centring.
                    if (targetZoom < BaseRenderView.this.zoom) {
                        offsetY = offsetDelta * interpolatedTime + offsetY - centerOffset;
                    }
                }
            }
            notifyPageChanged();
            invalidate();
        }
    }

    public final class EdgeGlowAnimation extends Animation {
        /**
         * Sets both glow sizes as soon as the animation is created: +100 for positive deltas, -100
         * otherwise.
         */
        public EdgeGlowAnimation(float dx, float dy) {
            edgeGlowX = (dx > 0) ? 100 : -100;
            edgeGlowY = (dy > 0) ? 100 : -100;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Each frame multiplies by 1 - t, so the size shrinks faster than linearly and reaches
            // 0 on the last frame. Example: t 0.1 then 0.3 takes 100 to 90 to 63.
            final float factor = 1 - interpolatedTime;
            edgeGlowX *= factor;
            edgeGlowY *= factor;
            invalidate();
        }
    }

    /**
     * Draws a PDF page from one of two sources. One is a full-page render (overlayBitmap, or
     * preparedTiles cut from it). The other is a sharper tile set for the visible area, requested
     * through emitter, rendered by renderTile and shown as currentTiles.
     */
    public final class PdfTileRenderer extends PageOverlay {
        public io.reactivex.internal.subscribers.LambdaSubscriber tileSubscription;
        public Bitmap cachedBitmap;
        /**
         * currentTiles is drawn, loadingTiles is being rendered, and requestedTiles was the last
         * set emitted. All three are compared with each new request to avoid duplicates.
         */
        public volatile PageTiles currentTiles;
        public volatile PageTiles loadingTiles;
        public PageTiles preparedTiles;
        public volatile PageTiles requestedTiles;
        /**
         * The request sink. Its c field is checked for cancellation before anything is emitted.
         */
        public q00.h<? super PageTiles> emitter;
        public io.reactivex.internal.subscribers.LambdaSubscriber emitterSubscription;
        /**
         * Guards preparedTiles between the drawing thread and the thread that stores renders.
         */
        public final Object lock = new Object();
        public final io.reactivex.Flowable tileFlow;
        /** The view the tiles are drawn in (invalidated once a tile set is ready). */
        public final BaseRenderView renderView = BaseRenderView.this;

        public PdfTileRenderer() {
            // Requests flow with the LATEST backpressure strategy through l(renderScheduler) and
            // g(...), then a bounded buffer. A 50 ms debounce collapses bursts during scrolling
            // into the last request.
            CallbackDispatcher source = new CallbackDispatcher(this, 3);
            io.reactivex.BackpressureStrategy mode = io.reactivex.BackpressureStrategy.LATEST;
            w00.b_2.b(mode, "mode is null");
            io.reactivex.Flowable flow = new a10.b_2<>(source, mode).l(BaseRenderView.renderScheduler).g(n10.a_2.b);
            int capacity = q00.g_2.b;
            w00.b_2.c(capacity, "capacity");
            tileFlow = flow.onBackpressureBuffer(capacity).debounce(50L, TimeUnit.MILLISECONDS);
        }

        // Adds the missing 256px tiles around the visible bounds, one extra tile on each side
        public static void addTileGrid(Rect renderBounds, ArrayList renderTiles, int widthHint, int heightHint) {
            final int TILE_SIZE = 256;

            int tileRows = (int) Math.ceil((float) heightHint / TILE_SIZE);
            int tileCols = (int) Math.ceil((float) widthHint / TILE_SIZE);

            // One tile of margin on each side, kept within the page's tile count.
            int renderCol0 = Math.max(renderBounds.left / TILE_SIZE - 1, 0);
            int renderRow0 = Math.max(renderBounds.top / TILE_SIZE - 1, 0);
            int renderCol1 = Math.min(renderBounds.right / TILE_SIZE + 1, tileCols);
            int renderRow1 = Math.min(renderBounds.bottom / TILE_SIZE + 1, tileRows);

            ArrayList<Tile> oldTiles = new ArrayList<>(renderTiles);
            for (int yOffset = renderRow0; yOffset < tileRows; ++yOffset) {
                if (yOffset >= renderRow1) {
                    break;
                }

                for (int xOffset = renderCol0; xOffset < tileCols; ++xOffset) {
                    if (xOffset >= renderCol1) {
                        break;
                    }

                    Rect tileRect = new Rect();
                    tileRect.left = xOffset * TILE_SIZE;
                    tileRect.top = yOffset * TILE_SIZE;
                    // Tiles are always a full 256 px, even at the page edge; cropTile trims them
                    // to the page size.
                    tileRect.right = tileRect.left + TILE_SIZE;
                    tileRect.bottom = tileRect.top + TILE_SIZE;

                    // Tiles merely next to the bounds, such as column 0 when left is 300, are left
                    // out.
                    if (Rect.intersects(renderBounds, tileRect)) {
                        boolean isRequestedTile = false;
                        if (!oldTiles.isEmpty()) {
                            for (Tile t : oldTiles) {
                                if (t.bounds.equals(tileRect)) {
                                    isRequestedTile = true;
                                    break;
                                }
                            }
                        }

                        if (!isRequestedTile) {
                            renderTiles.add(new Tile(tileRect));
                        }
                    }
                }
            }
        }

        /**
         * Cuts one tile out of a bitmap whose origin is the render bounds' top-left. Edge tiles
         * are trimmed to the page size. Returns null when bounds are missing, the source is
         * recycled, or the tile lies outside the source.
         */
        public static Bitmap cropTile(Tile tile, Bitmap source, Rect renderBounds, int widthHint, int heightHint) {
            if (renderBounds == null || tile.bounds == null) {
                return null;
            }
            try {
                if (source.isRecycled()) {
                    return null;
                }

                // Example: page width 1000 and tile 768 to 1024 give a width of 232.
                int safeWidth = (tile.bounds.right < widthHint) ? tile.bounds.width() : (widthHint - tile.bounds.left);
                int safeHeight = (tile.bounds.bottom < heightHint) ? tile.bounds.height() : (heightHint - tile.bounds.top);
                if (tile.bounds.left - renderBounds.left + safeWidth <= source.getWidth() && tile.bounds.top - renderBounds.top + safeHeight <= source.getHeight()
                        && tile.bounds.left >= renderBounds.left && tile.bounds.top >= renderBounds.top) {
                    int cropLeft = tile.bounds.left - renderBounds.left;
                    int cropTop = tile.bounds.top - renderBounds.top;

                    return Bitmap.createBitmap(source, cropLeft, cropTop, safeWidth, safeHeight);
                }
            } catch (Throwable tx) {
                Logger.error(tx);
            }

            return null;
        }

        /**
         * Pages off-screen horizontally are skipped. An unscaled page is filled with the
         * background colour if its document opens, and grey otherwise. A scaled page draws
         * preparedTiles or overlayBitmap, then sharp tiles on top in fit mode; a new tile request
         * may follow, and items are drawn last.
         */
        @Override
        public final void drawOverlay(Canvas canvas, float zoom, float offsetX, float offsetY, boolean allowRender) {
            if (page == null) {
                return;
            }
            RectF bounds = page.bounds.toRectF(zoom);
            if (bounds.width() + offsetX < 0 || offsetX > canvas.getWidth()) {
                return;
            }

            boolean drawn = isScaled();
            try {
                if (!drawn) {
                    bounds.offset(offsetX, offsetY);
                    canvas.drawRect(bounds, controller.openDocument(page.index, false) != null ? backgroundPaint : placeholderPaint);
                } else {
                    boolean tilesDrawn;
                    synchronized (lock) {
                        if (preparedTiles != null && !preparedTiles.hasMissingBitmaps()) {
                            // Tiles rendered at one zoom are stretched to the current one.
                            // Example: tiles made at 1.0 shown at zoom 2 are drawn at twice their
                            // size and position.
                            float tileScale = zoom / preparedTiles.zoom;
                            for (Tile tile : preparedTiles.tiles) {
                                if (tile.bitmap == null || tile.bitmap.isRecycled()) {
                                    continue;
                                }

                                Matrix matrix = new Matrix();
                                matrix.postScale(tileScale, tileScale);
                                matrix.postTranslate(tile.bounds.left * tileScale + offsetX, tile.bounds.top * tileScale + offsetY);
                                canvas.drawBitmap(tile.bitmap, matrix, bitmapPaint);
                                drawn = true;
                            }
                            tilesDrawn = true;
                        } else {
                            tilesDrawn = false;
                        }
                    }

                    if (!tilesDrawn) {
                        Matrix matrix = new Matrix();
                        // scale (page units per bitmap pixel, from storeRenderedTile) times zoom
                        // maps the whole-page bitmap onto the page.
                        float overlayScale = scale * zoom;
                        matrix.postScale(overlayScale, overlayScale);
                        matrix.postTranslate(offsetX, offsetY);
                        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                            canvas.drawBitmap(overlayBitmap, matrix, cropPaint);
                        }
                    }
                }

                // Sharp tiles are drawn only in fit mode and only when they belong to this page.
                if (isFitToView() && currentTiles != null && currentTiles.pageNumber == page.index) {
                    float tileScale = zoom / currentTiles.zoom;
                    for (Tile tile : currentTiles.tiles) {
                        if (tile.bitmap == null || tile.bitmap.isRecycled()) {
                            continue;
                        }

                        Matrix matrix = new Matrix();
                        matrix.postScale(tileScale, tileScale);
                        matrix.postTranslate(tile.bounds.left * tileScale + offsetX, tile.bounds.top * tileScale + offsetY);
                        canvas.drawBitmap(tile.bitmap, matrix, bitmapPaint);
                        drawn = true;
                    }
                }
            } catch (IllegalArgumentException iax) {
                Logger.error(iax);
            }

            // New tiles are asked for only when no pinch is running, rendering is allowed, no
            // animation is active and the view is in fit mode.
            if (!isScaling && allowRender && idle && isFitToView()) {
                int pageNumber = page.index;
                int offsetX2 = (int) -offsetX;
                int offsetY2 = (int) -offsetY;
                PdfDocument pdfDoc = controller.openDocument(pageNumber, true);
                if (pdfDoc != null && !isScaling) {
                    int pageWidth = (int) (pdfDoc.getWidth(pageNumber) * zoom);
                    int pageHeight = (int) (pdfDoc.getHeight(pageNumber) * zoom);
                    // The visible part of the page in zoomed page pixels, clipped to the page
                    // size.
                    Rect visible = new Rect(offsetX2, offsetY2, Math.min(getWidth() + offsetX2, pageWidth),
                            Math.min(getHeight() + offsetY2, pageHeight));
                    // Snapping to whole tiles makes small scrolls within the same tiles produce an
                    // equal request, which the check below then skips.
                    Rect bounds2 = snapToTileGrid(visible);
                    PageTiles tiles = new PageTiles(pageNumber, bounds2, zoom);
                    if (!tiles.equals(currentTiles) && !tiles.equals(loadingTiles) && !tiles.equals(requestedTiles)) {
                        addTileGrid(visible, tiles.tiles, pageWidth, pageHeight);
                        if (tiles.tiles.size() != 0) {
                            if (loadingTiles != null) {
                                // A newer request stops the render still in progress on the
                                // document.
                                controller.openDocument(tiles.pageNumber, false).stopRenderBitmap();
                            }
                            q00.h currentEmitter = emitter;
                            // Emitted only when a sink exists and its c.a() check is false.
                            // requestedTiles is set before emitting.
                            if (currentEmitter != null && !((a10.b_2.b_3) currentEmitter).c.a()) {
                                try {
                                    requestedTiles = tiles;
                                    emitter.b(tiles);
                                } catch (IllegalStateException isx) {
                                    Logger.error(isx);
                                }
                            }
                        }
                    }
                }
            }

            // Items, comment bubbles, search matches and expunge overlays are drawn only once some
            // page image was drawn.
            if (drawn) {
                drawItems(items, canvas, offsetX, offsetY, zoom, 1.0F, itemList);
                float bubbleScale = getDisplayBox().getScale();
                drawItems(pendingHotspots, canvas, offsetX, offsetY, zoom, bubbleScale, null);
                drawSearchHighlights(this, canvas, page, offsetX, offsetY, zoom);

                ArrayList<Expunge> expunges = page.overlays;
                if (expunges != null) {
                    for (Expunge expunge : expunges) {
                        PageRect pageBounds = page.bounds;
                        // Each expunge is placed at the page's zoomed origin.
                        ExpungeRenderer.drawExpunges(expunge, canvas, pageBounds.left * zoom + offsetX, pageBounds.top * zoom + offsetY, zoom);
                    }
                }
            }
        }

        /** The render view this renderer draws for. */
        public final BaseRenderView getOuter() {
            return BaseRenderView.this;
        }

        @Override
        public final BaseActivity getHostActivity() {
            return (BaseActivity) Router.RouterResolver.findActivity(getContext());
        }

        /**
         * True once a whole-page bitmap exists or preparedTiles are complete, checked under the
         * lock.
         */
        @Override
        public final boolean isScaled() {
            boolean result = true;
            synchronized (this.lock) {
                if (overlayBitmap == null && (this.preparedTiles == null || this.preparedTiles.hasMissingBitmaps())) {
                    result = false;
                }
            }
            return result;
        }

        /**
         * Any earlier load is cancelled. The new tiles go through ChannelDispatcher, then
         * CallbackRouter, and errors go to ErrorLogger.
         */
        @Override
        public final void attachToView(PageTiles tiles) {
            if (page == null) {
                return;
            }
            if (tileSubscription != null) {
                io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(tileSubscription);
            }
            w00.b_2.b(tiles, "item is null");
            tileSubscription = (io.reactivex.internal.subscribers.LambdaSubscriber) io.reactivex.Flowable.just(tiles).map(new ChannelDispatcher(this, 3)).subscribeOn(n10.a_2.d).observeOn(r00.a_2.a())
                    .subscribe(new CallbackRouter(this, 4), new ErrorLogger(12));
        }

        @Override
        public final void release() {
            // Cancels both subscriptions and recycles the current and prepared tiles;
            // preparedTiles is recycled under its lock.
            super.release();
            if (emitterSubscription != null) {
                io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(emitterSubscription);
                emitter = null;
            }
            if (tileSubscription != null) {
                io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(tileSubscription);
                tileSubscription = null;
            }
            if (currentTiles != null) {
                currentTiles.recycle();
                currentTiles = null;
            }
            synchronized (lock) {
                if (preparedTiles != null) {
                    preparedTiles.recycle();
                    preparedTiles = null;
                }
            }
        }

        @Override
        public final void setPage(PageItem item) {
            // The request flow is subscribed when a page is first set and emitter is still null.
            super.setPage(item);
            if (emitter == null) {
                emitterSubscription = (io.reactivex.internal.subscribers.LambdaSubscriber) tileFlow.subscribe(new EventDispatcher(this, 3), new ErrorLogger(12));
            }
        }

        /**
         * False when the given sink reports cancellation. Otherwise true only if the task is for
         * the page this renderer currently shows.
         */
        public final boolean isTaskCurrent(PageTiles task, q00.h<?> s) {
            if (s != null && ((a10.b_2.b_3) s).c.a()) {
                return false;
            }
            return page != null && task.pageNumber == page.index;
        }

        /**
         * Renders the task's page into the given bitmap and reports success. Cancelled or outdated
         * tasks are dropped before and after rendering, so a renderer moved to another page
         * discards old results. Successful renders may get a watermark and are offered to
         * cacheRenderedPage.
         */
        public final synchronized boolean renderTile(a10.b_2.b_3 emitter, PageTiles task, Bitmap bitmap, File file) {
            boolean cancelled = emitter.c.a();
            boolean rendered = false;

            if (cancelled || !isTaskCurrent(task, this.emitter)) {
                return false;
            }

            PdfDocument pdf = controller.openDocument(task.pageNumber, true);
            if (pdf != null && !pdf.isReleased()) {
                // tempBitmap copies the bitmap before it is filled white, and the watermark text
                // is later drawn onto that copy.
                Bitmap tempBitmap = bitmap.copy(bitmap.getConfig(), true);
                Canvas tempCanvas = new Canvas(tempBitmap);
                Canvas bitmapCanvas = new Canvas(bitmap);
                bitmapCanvas.drawColor(Color.WHITE);

                try {
                    // Renders at the task's zoom on both axes onto the page background colour.
                    rendered = pdf.renderPageToBitmapWithBackground(bitmap, task.pageNumber, task.zoom, task.zoom, backgroundColor);
                    if (emitter.c.a() || !isTaskCurrent(task, this.emitter)) {
                        return false;
                    }

                    if (rendered) {
                        if (DraviNoApp.getInstance().getAppConfiguration().readingSettings.isAddWatermark) {
                            Service service = DraviNoApp.getInstance().getServiceManager()
                                    .getService(currentPage.layout.getIssue().getServiceName());
                            String watermarkText = textIndex.buildUrl(service);

                            // 2 columns x 3 rows of the watermark text, slightly jittered
                            for (int hi = 0; hi < 2; hi++) {
                                for (int vi = 0; vi < 3; vi++) {
                                    int baseX = bitmap.getWidth() * hi / 2;
                                    Random random = new Random();
                                    int jitter = 50;
                                    float x = random.nextInt((hi == 0 ? 0 : 50) + 50) - (hi == 0 ? 0 : 50) + baseX;
                                    float y = (vi == 0 ? textPaint.getTextSize() : 0.0F) + bitmap.getHeight() * vi / 2;
                                    int nextInt = new Random().nextInt(50 + (hi == 0 ? 0 : 50));
                                    if (hi == 0) {
                                        jitter = 0;
                                    }
                                    tempCanvas.drawText(watermarkText, x, y + (nextInt - jitter), textPaint);
                                }
                            }

                            // The copy with the text is laid over the render at alpha 3.
                            bitmapCanvas.drawBitmap(tempBitmap, 0, 0, watermarkPaint);
                        }

                        try {
                            // A caching failure is only logged, so the render result stands.
                            cacheRenderedPage(BaseRenderView.this, bitmap, file);
                        } catch (Throwable tx) {
                            Logger.error(tx);
                        }
                    }
                } catch (Throwable pdfx) {
                    Logger.error(pdfx);
                }

                return rendered;
            }

            return false;
        }

        /**
         * Takes a finished whole-page bitmap and records its scale and zoom. A bitmap larger than
         * one tile is cut into preparedTiles and recycled, which clears overlayBitmap. Smaller or
         * incomplete results become overlayBitmap instead, and the previous one is recycled.
         * Returns whether the task is still current.
         */
        public final boolean storeRenderedTile(a10.b_2.b_3 emitter, PageTiles task, Bitmap bitmap) {
            if (isTaskCurrent(task, emitter)) {
                // Example: page width 800 and bitmap width 1600 give scale 0.5 and zoom 2.
                scale = (float) page.bounds.width / bitmap.getWidth();
                task.zoom = 1.0F / scale;
                try {
                    if (isTaskCurrent(task, emitter) && !bitmap.isRecycled() && (bitmap.getWidth() > 256 || bitmap.getHeight() > 256)) {
                        PageTiles nextLevel = new PageTiles(task.pageNumber, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), task.zoom);
                        addTileGrid(nextLevel.bounds, nextLevel.tiles, bitmap.getWidth(), bitmap.getHeight());
                        for (Tile tile : nextLevel.tiles) {
                            if (!isTaskCurrent(task, emitter)) {
                                break;
                            }
                            tile.bitmap = cropTile(tile, bitmap, nextLevel.bounds, bitmap.getWidth(), bitmap.getHeight());
                        }

                        // The cropped tile list of nextLevel is checked here.
                        if (isTaskCurrent(task, emitter) && !nextLevel.hasMissingBitmaps()) {
                            synchronized (lock) {
                                preparedTiles = nextLevel;
                                for (Tile tile : nextLevel.tiles) {
                                    // Each crop is replaced by an ARGB_8888 copy under the lock,
                                    // before the source bitmap is recycled.
                                    tile.bitmap = tile.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                }
                            }
                            bitmap.recycle();
                            bitmap = null;
                        } else {
                            // An incomplete tile set is recycled and the whole bitmap is kept as
                            // the overlay.
                            nextLevel.recycle();
                        }
                    }
                } catch (Error err) {
                    Logger.error(err);
                }

                if (isTaskCurrent(task, emitter)) {
                    Bitmap previous = overlayBitmap;
                    overlayBitmap = bitmap;
                    if (previous != null) {
                        try {
                            if (!previous.isRecycled()) {
                                previous.recycle();
                            }
                        } catch (Throwable th) {
                            Logger.error(th);
                        }
                    }
                }
            } else {
                // A result for an outdated task is recycled at once.
                bitmap.recycle();
            }

            return isTaskCurrent(task, emitter);
        }
    }

    /**
     * Draws an image page from a low-resolution overlayBitmap, an optional 3 x 3 tileBitmaps grid,
     * and a finer TileGrid whose tiles load on TileGrid.EXECUTOR. pageScale, from the page's first
     * id, is the zoom at which grid tiles are drawn at their natural size.
     */
    public final class GridPageRenderer extends PageOverlay {
        /** The render view this renderer draws for. */
        public final BaseRenderView renderView = BaseRenderView.this;
        public float pageScale;
        public TileGrid tileGrid;
        public y00.f_2 loadSubscription;
        public volatile Bitmap[][] tileBitmaps;
        public volatile int tileHeight;
        public volatile int tileWidth;
        public y00.g_2 tileSubscription;
        public final DispatchCallback dispatchCallback = new DispatchCallback(BaseRenderView.this, 2);

        @Override
        public final void drawOverlay(Canvas canvas, float zoom, float offsetX, float offsetY, boolean allowRender) {
            if (page == null) {
                return;
            }

            // Busy means rendering is not allowed, or a pinch is running with an unfinished
            // animation; only the overlay bitmap is drawn then.
            boolean busy = !allowRender
                    || (BaseRenderView.this.isScaling && BaseRenderView.this.getAnimation() != null && !BaseRenderView.this.getAnimation().hasEnded());

            RectF pageRect = page.bounds.toRectF(zoom);
            pageRect.offset(offsetX, offsetY);

            // A white frame is drawn behind every page before any image.
            canvas.drawRect(pageRect, pageFramePaint);
            boolean drawn = isScaled();
            Paint p = bitmapPaint;

            // Detail levels start at half of pageScale.
            if (zoom >= 0.5f * pageScale && !busy) {
                float zoomAdjusted = zoom / pageScale;
                // The load runs once per renderer until release disposes it; TypedRunnable
                // receives the result.
                if (loadSubscription == null) {
                    q00.b_2 load = new z00.c_2(new SuccessHandler(this, 3)).i(n10.a_2.b);
                    y00.f_2 observer = new y00.f_2(new TypedRunnable(BaseRenderView.this, 0), new ErrorLogger(12));
                    load.a(observer);
                    loadSubscription = observer;
                }

                if (tileBitmaps == null && overlayBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale * zoom, scale * zoom);
                    matrix.postTranslate(offsetX, offsetY);
                    canvas.drawBitmap(overlayBitmap, matrix, p);
                }

                if (tileBitmaps != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(zoomAdjusted, zoomAdjusted);
                    matrix.postTranslate(offsetX, offsetY);
                    // Walks the 3 x 3 grid. The matrix moves one tile width per column, then back
                    // three columns and down one row. A missing cell is covered by that whole
                    // row's strip of the overlay bitmap.
                    for (int row = 0; row < 3; row++) {
                        for (int col = 0; col < 3; col++) {
                            if (tileBitmaps[row][col] != null) {
                                canvas.drawBitmap(tileBitmaps[row][col], matrix, p);
                            } else if (overlayBitmap != null) {
                                Rect src = new Rect();
                                src.left = 0;
                                src.right = overlayBitmap.getWidth();
                                // Row strip in overlay pixels. Example: tileHeight 600, pageScale
                                // 1.5, scale 2 give rows 200 to 400 for row 1.
                                src.top = Math.round((float) tileHeight * row / (pageScale * scale));
                                src.bottom = Math.round((float) tileHeight * (row + 1) / (pageScale * scale));
                                RectF dst = new RectF();
                                dst.left = offsetX;
                                dst.right = page.bounds.width * zoom + offsetX;
                                dst.top = tileHeight * row * zoomAdjusted + offsetY;
                                dst.bottom = tileHeight * (row + 1) * zoomAdjusted + offsetY;
                                float pageBottom = page.bounds.height * zoom + offsetY;
                                if (dst.bottom > pageBottom) {
                                    dst.bottom = pageBottom;
                                }
                                canvas.drawBitmap(overlayBitmap, src, dst, null);
                            }
                            matrix.postTranslate(tileWidth * zoomAdjusted, 0);
                        }

                        matrix.postTranslate(-(float) tileWidth * 3 * zoomAdjusted, tileHeight * zoomAdjusted);
                    }
                }

                if (tileGrid == null) {
                    // Created on first detailed draw, with dispatchCallback as its listener.
                    tileGrid = new TileGrid(page);
                    tileGrid.listener = dispatchCallback;
                }
                TileGrid grid = tileGrid;
                if (grid != null) {
                    float opt = zoom / pageScale;
                    // The visible area in zoomed page pixels picks the rows and columns to walk.
                    final TileGrid.VisibleTiles visibleTiles = grid.new VisibleTiles(new RectF(-offsetX, -offsetY, getWidth() - offsetX, getHeight() - offsetY), zoom);
                    // Row-major walk. The column index wraps to colStart and the row advances when
                    // it reaches colEnd.
                    while (visibleTiles.nextRow < visibleTiles.rowEnd && visibleTiles.nextCol < visibleTiles.colEnd) {
                        final TileGrid.Tile tile = grid.tiles[visibleTiles.nextRow][visibleTiles.nextCol++];
                        if (visibleTiles.nextCol == visibleTiles.colEnd) {
                            visibleTiles.nextCol = visibleTiles.colStart;
                            visibleTiles.nextRow++;
                        }

                        // The cached flag makes each missing tile go to the executor only once.
                        if (tile.bitmap == null && !tile.cached && tile.bitmap == null) {
                            tile.cached = true;
                            TileGrid.EXECUTOR.submit(new ActionRunnable(tile, 0));
                        }

                        // Loaded tiles are drawn at zoom divided by pageScale.
                        if (tile.bitmap != null) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(opt, opt);
                            matrix.postTranslate(tile.bounds.left * zoom + offsetX, tile.bounds.top * zoom + offsetY);
                            canvas.drawBitmap(tile.bitmap, matrix, bitmapPaint);
                            drawn = true;
                        } else if (overlayBitmap != null) {
                            Rect src = new Rect();
                            src.left = (int) (tile.bounds.left / scale);
                            src.right = (int) (tile.bounds.right / scale);
                            src.top = (int) (tile.bounds.top / scale);
                            src.bottom = (int) (tile.bounds.bottom / scale);
                            RectF dst = new RectF();
                            dst.left = offsetX + tile.bounds.left * zoom;
                            dst.right = offsetX + tile.bounds.right * zoom;
                            if (dst.right > offsetX + page.bounds.width * zoom) {
                                dst.right = offsetX + page.bounds.width * zoom;
                            }

                            dst.top = offsetY + tile.bounds.top * zoom;
                            dst.bottom = offsetY + tile.bounds.bottom * zoom;
                            if (dst.bottom > offsetY + page.bounds.height * zoom) {
                                dst.bottom = offsetY + page.bounds.height * zoom;
                            }

                            canvas.drawBitmap(overlayBitmap, src, dst, cropPaint);
                        }
                    }
                }
            } else {
                Matrix matrix = new Matrix();
                matrix.postScale(scale * zoom, scale * zoom);
                matrix.postTranslate(offsetX, offsetY);
                if (overlayBitmap != null) {
                    canvas.drawBitmap(overlayBitmap, matrix, p);
                }
            }

            if (drawn) {
                drawItems(items, canvas, offsetX, offsetY, zoom, 1.0F, itemList);
                // Comment bubbles are left out during a pinch.
                if (!BaseRenderView.this.isScaling) {
                    float scaledPixels = BaseRenderView.this.getDisplayBox().getScale();
                    drawItems(pendingHotspots, canvas, offsetX, offsetY, zoom, scaledPixels, null);
                }

                drawSearchHighlights(this, canvas, page, offsetX, offsetY, zoom);
            }
        }

        @Override
        public final BaseActivity getHostActivity() {
            return (BaseActivity) Router.RouterResolver.findActivity(getContext());
        }

        @Override
        public final boolean isScaled() {
            // True once either the overlay bitmap or the 3 x 3 grid exists.
            return (overlayBitmap != null) || tileBitmaps != null;
        }

        @Override
        public final void attachToView(PageTiles tiles) {
            if (page == null) {
                return;
            }
            if (tileSubscription != null) {
                v00.b_2.dispose(tileSubscription);
            }
            // Replaces any earlier load with a BitmapLoadCallable for these tiles, whose result
            // goes to RenderResultConsumer.
            q00.r_2 single = new e10.p_2<>(new BitmapLoadCallable(this, tiles));
            io.reactivex.Scheduler scheduler = n10.a_2.b;
            y00.g_2 observer = new y00.g_2<>(new RenderResultConsumer(0, this, tiles), w00.a_2.e);
            single.o(scheduler).i(scheduler).c(observer);
            tileSubscription = observer;
        }

        @Override
        public final void release() {
            // The grid is marked loaded and its listener detached before its tile bitmaps are
            // recycled and its zip file closed.
            super.release();
            if (tileSubscription != null) {
                v00.b_2.dispose(tileSubscription);
                tileSubscription = null;
            }
            if (loadSubscription != null) {
                v00.b_2.dispose(loadSubscription);
                loadSubscription = null;
            }
            if (tileGrid != null) {
                tileGrid.loaded = true;
                tileGrid.listener = null;
                for (int i = 0; i < tileGrid.rows; i++) {
                    for (int j = 0; j < tileGrid.cols; j++) {
                        TileGrid.Tile tile = tileGrid.tiles[i][j];
                        if (tile.bitmap != null) {
                            tile.bitmap.recycle();
                            tile.bitmap = null;
                        }
                    }
                }
                ZipFile zip = tileGrid.zip;
                if (zip != null) {
                    try {
                        zip.close();
                    } catch (IOException iox) {
                        Logger.error(iox);
                    }
                    tileGrid.zip = null;
                }

                tileGrid = null;
            }

            if (tileBitmaps != null) {
                for (Bitmap[] line : tileBitmaps) {
                    for (Bitmap bitmap : line) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }

                tileBitmaps = null;
            }
        }

        @Override
        public final void setPage(PageItem pageItem) {
            super.setPage(pageItem);
            PageItem p = page;
            if (p != null) {
                // Example: a first id of 150 gives pageScale 1.5.
                pageScale = p.ids[0] / 100.0F;
            }
        }
    }

    /**
     * Slides horizontally by one or more spreads. The constructor fixes the number of steps and
     * the distance, and each frame then scrolls by its share. Negative velocity means forward.
     */
    public final class PageSlideAnimation extends Animation {
        public float lastProgress = 0.0F;
        public int travelled;
        public final int pageWidth;
        public int pageSteps;
        public final float distance;

        public PageSlideAnimation(float velocity) {
            // travelled starts at 0, so it becomes |offsetX|.
            float previous = travelled;
            travelled = (int) (Math.abs(offsetX) + previous);
            boolean forward = velocity < 0.0F;
            // One step is the display box's getPageCount() value plus the gap.
            pageWidth = getDisplayBox().getPageCount() + PAGE_GAP;
            int steps;
            // Under 8000 a slide moves one step. Faster flings move velocity over four step
            // widths, rounded half away from zero. Example: -12000 with width 1000 gives -3.5,
            // truncated to -3.
            if (Math.abs(velocity) < 8000.0F) {
                steps = forward ? -1 : 1;
            } else {
                steps = (int) (velocity / (pageWidth * 4.0F) + (forward ? -0.5 : 0.5));
            }
            pageSteps = steps;
            boolean doublePage = isDoublePageMode();
            if (forward) {
                // Forward steps are capped at the pages left, halved in single mode. Example: 24
                // pages at index 20 leave 4, which is 2 in single mode, so -3 becomes -2.
                int remaining = currentPage.layout.getOrderedPages(false).size() - currentPage.index;
                if (!doublePage) {
                    remaining /= 2;
                }
                if (Math.abs(steps) > remaining) {
                    pageSteps = -remaining;
                }
            } else {
                int number = currentPage.index;
                // Backward steps are capped at half the index in single mode, and at index minus 1
                // in double mode.
                int remaining = !doublePage ? number / 2 : number - 1;
                if (Math.abs(steps) > remaining) {
                    pageSteps = remaining;
                }
            }
            int abs = Math.abs(pageSteps);
            float target;
            // One step aims at the neighbouring spread's position through siblingPageOffset.
            if (abs < 2) {
                if (!forward) {
                    target = getViewWidth() - offsetX + PAGE_GAP - siblingPageOffset(false);
                } else {
                    target = -getDisplayBox().getPageCount() - offsetX - PAGE_GAP + siblingPageOffset(true);
                }
            } else {
                // Example: -3 steps of 1000 with offsetX -50 and getCurrentPage() 20 give -3000 +
                // 50 + 20 = -2930.
                target = pageSteps * pageWidth - offsetX + getDisplayBox().getCurrentPage();
            }
            distance = target;
            int duration = 500;
            // 500 ms by default, 750 ms for two steps and 1000 ms beyond three; exactly three
            // stays 500 ms.
            if (abs == 2) {
                duration = (int) (500 * 1.5);
            } else if (abs > 3) {
                duration = 1000;
            }
            setDuration(duration);
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            float progress = interpolatedTime - lastProgress;
            lastProgress = interpolatedTime;
            float dx = distance * progress;
            float previous = travelled;
            // travelled wraps to 0 once it reaches one step width.
            if ((travelled = (int) (Math.abs(dx) + previous)) >= pageWidth) {
                travelled = 0;
            }
            scrollBy(dx, 0.0F);
        }
    }

    public static final class ScaleRequest {
    }

    /**
     * Decelerating scroll after a fling. dx and dy are velocities in dp/s, and each frame moves by
     * them times the progress since the previous frame. Content narrower than the view never moves
     * sideways.
     */
    public final class FlingAnimation extends Animation {
        public final float dx;
        public final float dy;
        public float lastProgress;

        public FlingAnimation(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
            this.lastProgress = 0f;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            if (currentPage == null) {
                return;
            }
            float progress = interpolatedTime - lastProgress;
            lastProgress = interpolatedTime;
            final int width = getWidth();
            final int height = getHeight() - getPaddingTop() - getPaddingBottom();
            final float contentWidth = getDisplayBoxWidth();
            final float contentHeight = currentPage.bounds.height * zoom;
            // Example: dx -1500 with progress 0.1 moves -150, then is clamped so the content's
            // right end stays at or beyond the view's right edge.
            float adjX = dx * progress;
            if (contentWidth <= width) {
                adjX = 0;
            } else if (offsetX + adjX > 0) {
                adjX = -offsetX;
            } else if (offsetX + adjX < width - contentWidth) {
                adjX = (width - contentWidth) - offsetX;
            }
            float adjY = dy * progress;
            if (offsetY + adjY > 0) {
                adjY = -offsetY;
            } else if (offsetY + adjY < height - contentHeight) {
                adjY = (height - contentHeight) - offsetY;
            }
            // Steps under one pixel on both axes are skipped.
            if ((int) adjX != 0 || (int) adjY != 0) {
                scrollBy(adjX, adjY);
            }
        }
    }

    /**
     * One rendered-page cache record: the file and the handle that cancels its pending work.
     */
    public static final class TileCacheEntry {
        public s00.b_2 disposable;
        public File file;
    }

    /**
     * Turns taps, drags and flings into view movement. flingEnabled resets on each touch-down and
     * is cleared once a drag hits the horizontal clamp. A later fling in that gesture then only
     * snaps, without turning the page.
     */
    public final class PageGestureListener implements GestureDetector.OnGestureListener {
        public boolean flingEnabled;

        @Override
        public final boolean onDown(MotionEvent event) {
            flingEnabled = true;
            Animation animation = getAnimation();
            // A new touch stops a running fling but not other animations.
            if (animation != null && animation instanceof FlingAnimation) {
                clearAnimation();
            }
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            if (flingEnabled) {
                return onFlingVelocity(velocityX, velocityY, true);
            }
            // Snaps without switching pages.
            snapToPage(getDisplayBox(), new AnimationOptions(true, true));
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent event) {
            handleLongPress(event);
        }

        @Override
        public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
            // Drags are ignored while the scroll lock is active.
            if (!isScrollIdle()) {
                return false;
            }
            clearAnimation();
            // Drags within a 3:1 ratio of an axis move along that axis only. A drag with no
            // vertical part gives an infinite ratio, so only x moves.
            float ratio = Math.abs(distanceX / distanceY);
            final float THD = 3;
            if (ratio >= THD) {
                distanceY = 0.0F;
            } else if (Math.abs(distanceY / distanceX) >= THD) {
                distanceX = 0.0F;
            }
            // The detector reports the previous position minus the current one, so the distances
            // are negated to move the content with the finger.
            if (scrollBy(-distanceX, -distanceY)) {
                flingEnabled = false;
            }
            return true;
        }

        @Override
        public final void onShowPress(MotionEvent event) {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            return false;
        }
    }

    public final class PageTouchListener implements View.OnTouchListener {
        public PageTouchListener() {
            // Creating the listener also clears any leftover pinch state.
            setIsScaling(false);
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // Touches are not handled while the scroll lock is active.
            if (!isScrollIdle()) {
                return false;
            }
            ScaleGestureDetector detector = scaleDetector;
            if (detector != null) {
                // The scale detector sees every event first, then the gesture detector.
                detector.onTouchEvent(event);
            }
            GestureDetector gesture = gestureDetector;
            if (gesture != null && gesture.onTouchEvent(event)) {
                return true;
            }
            // A lift the gesture detector did not consume snaps the view; page switching is
            // skipped in fit mode.
            return event.getAction() == MotionEvent.ACTION_UP && snapToPage(getDisplayBox(), new AnimationOptions(false, isFitToView()));
        }
    }

    public final class PageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // The zoom is kept between getScale() and MAX_ZOOM.
            float newZoom = detector.getScaleFactor() * zoom;
            if (newZoom <= getDisplayBox().getScale()) {
                newZoom = getDisplayBox().getScale();
            } else if (newZoom >= MAX_ZOOM) {
                newZoom = MAX_ZOOM;
            }
            // Keeps the pinch focus over the same content. Example: focus 500, offsetX -100, zoom
            // 1 to 2 give 500 - 600 * 2 = -700, so dx -600.
            float dx = detector.getFocusX() - (detector.getFocusX() - offsetX) * newZoom / zoom - offsetX;
            float dy = detector.getFocusY() - (detector.getFocusY() - offsetY) * newZoom / zoom - offsetY;
            // zoom changes before scrollBy so the clamps use the new zoom.
            zoom = newZoom;
            scrollBy(dx, dy);
            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            // A pinch starting outside the display box is refused.
            if (!getDisplayBox().isInside(detector.getFocusX())) {
                return false;
            }
            setIsScaling(true);
            return super.onScaleBegin(detector);
        }

        /**
         * Snaps without a page turn, locks scrolling briefly and remembers the zoom. Near the
         * minimum zoom it decides fitWidth, and if the zoom is close enough it animates back to
         * the display box's getOffset() zoom.
         */
        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            boolean fit = false;
            setIsScaling(false);
            AnimationOptions options = new AnimationOptions(false, true);
            options.updateScrollLock = false;
            snapToPage(getDisplayBox(), options);
            scrollLock.until = System.currentTimeMillis() + 128L;
            saveZoom(zoom);
            float minZoom = getDisplayBox().getOffset();
            if (zoom < minZoom * 1.1F) {
                // fit is set when getOffset() and getScale() differ by at least 10 % and the zoom
                // is within 10 % of getOffset(). Example: 1.2 and 0.9 differ by 25 %, and zoom
                // 1.25 is 4 % away, so fit.
                if (!(Math.abs(getDisplayBox().getOffset() - getDisplayBox().getScale()) / getDisplayBox().getOffset() < 0.1F)
                        && Math.abs(getDisplayBox().getOffset() - zoom) / getDisplayBox().getOffset() < 0.1F) {
                    fit = true;
                }
                if (fit != fitWidth) {
                    fitWidth = fit;
                    onFitWidthChanged(fit);
                }
                if (fit && Math.abs(zoom - getDisplayBox().getOffset()) < 0.1F) {
                    setIsScaling(true);
                    scrollLock.until = System.currentTimeMillis() + 600L;
                    clearAnimation();
                    // The saved zoom is cleared and the animation keeps the current offsetY while
                    // x returns to 0.
                    saveZoom(0.0F);
                    Animation animation = new ZoomAnimation(0.0F, offsetY, getDisplayBox().getOffset());
                    animation.setDuration(500L);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                            setIsScaling(false);
                            scrollLock.until = 0L;
                            onZoomSettled();
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                    });
                    startAnimation(animation);
                }
            }
            // Resets the box only on an exact float match with the fit factor.
            if (zoom == getDisplayBox().getZoomFactor(fitWidth)) {
                getDisplayBox().reset();
            }
        }
    }

    /**
     * A tile set for one page, area and zoom. Equal sets are treated as the same request by the
     * request checks in drawOverlay.
     */
    public static final class PageTiles {
        public final ArrayList<Tile> tiles = new ArrayList<>();
        public final int pageNumber;
        public final Rect bounds;
        public float zoom;

        public PageTiles(int pageNumber, Rect bounds, float zoom) {
            this.pageNumber = pageNumber;
            this.bounds = bounds;
            this.zoom = zoom;
        }

        /**
         * True when any tile has no bitmap or a recycled one; an empty list counts as complete.
         */
        public final boolean hasMissingBitmaps() {
            for (Tile tile : tiles) {
                if (tile.bitmap == null || tile.bitmap.isRecycled()) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Recycles every tile bitmap and empties the list, so the set cannot be drawn again.
         */
        public final void recycle() {
            for (Tile tile : tiles) {
                if (tile.bitmap != null) {
                    tile.bitmap.recycle();
                }
            }

            tiles.clear();
        }

        @Override
        public final boolean equals(Object obj) {
            // Equality compares the page number, the exact zoom and the bounds.
            if (obj != null && obj instanceof PageTiles) {
                PageTiles other = (PageTiles) obj;
                return (pageNumber == other.pageNumber) && (zoom == other.zoom) && bounds.equals(other.bounds);
            }
            return false;
        }

        @Override
        public final String toString() {
            return String.format("Page %d %s", Integer.valueOf(pageNumber), bounds);
        }
    }

    public static final class Tile {
        /**
         * bitmap stays null until cropTile or a render fills it.
         */
        public Bitmap bitmap;
        public final Rect bounds;

        public Tile(Rect bounds) {
            this.bounds = bounds;
        }
    }
}
