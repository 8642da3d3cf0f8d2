/*
 * Holds the overlay state of one newspaper page and draws it: highlight items built from the
 * page's regions, articles and links, queued comment bubbles, a menu icon with a translucent
 * corner, and a merged page bitmap. setPage resets everything through release whenever the page
 * changes or no bitmap is loaded. buildOverlayItems then fills items and rects once per page,
 * collectHotspots queues the bubbles, and drawItems and drawMenuIcon paint on each frame. All
 * overlays share the companion's ANIMATORS, and subclasses supply hostActivity, attachToView,
 * drawOverlay and isScaled.
 */
package com.evsanor.dravino.android.newspaperview

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.DraviNoApp
import app.bitmap.PageBitmaps
import ch.laregione.app.R
import app.ui3.CommentBubble
import app.article3.BaseActivity
import app.layout4.PageItem
import app.core.NetworkUtils
import app.ui3.PageSelection
import app.feed.FeedViewHolderFactory
import java.lang.ref.WeakReference
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/** Base class for page overlays that draw highlight items, hotspot bubbles and the page menu icon. */
abstract class PageOverlay {
    // Fields, not properties: the Java renderers in BaseRenderView read and write them directly.
    @JvmField val itemList = ArrayList<RectF>()
    /**
     * Null after release; drawItems, buildOverlayItems and collectHotspots do nothing while it is
     * null.
     */
    @JvmField var page: PageItem? = null
    /**
     * Null means not yet built, because buildOverlayItems only runs its body while this is null.
     * An empty list therefore marks a page that has already been scanned, and release sets it back
     * to null.
     */
    @JvmField var items: ArrayList<Highlightable>? = null
    /** The page rectangles of the items, in the items' order; empty until the items are built. */
    @JvmField val rects = ArrayList<RectF>()
    /**
     * Replaced by a new queue on every collectHotspots call, even when no page is set; release
     * clears it and drops it.
     */
    @JvmField var pendingHotspots: ConcurrentLinkedQueue<BubbleMarker>? = null
    /**
     * Recycled and nulled by release; setPage treats null as a reason to reset even when the page
     * is unchanged.
     */
    @JvmField @Volatile
    var overlayBitmap: Bitmap? = null
    @JvmField var loadTask: RenderCacheHolder? = null
    @JvmField var selectedItem: Highlightable? = null
    @JvmField @Volatile
    var scale = 1.0f
    /**
     * Set by setPage from the page's service offline flag, and false when the service cannot be
     * resolved; isPageAllowed reads it for scaled overlays.
     */
    @JvmField var isServiceEnabled = false

    /**
     * Read once at construction; when it is false, drawMenuIcon draws nothing and leaves
     * menuIconBounds untouched.
     */
    val showMenuIcon: Boolean
    /**
     * Empty until drawMenuIcon runs; after that it holds the square of the corner bitmap in the
     * coordinates the bitmap was drawn with.
     */
    @JvmField val menuIconBounds: RectF
    val menuIcon: Drawable
    /**
     * A HOTSPOT_SIZE square holding a translucent right triangle in its top-left corner, used in
     * left-to-right layouts.
     */
    val cornerBitmap: Bitmap
    /**
     * The corner bitmap rotated 90 degrees clockwise, which moves the triangle to the top-right
     * corner for right-to-left layouts.
     */
    val rotatedCornerBitmap: Bitmap

    init {
        val app = DraviNoApp.getExistingInstance()
        val res = app.appContext.getResources()
        showMenuIcon = app.appConfiguration.reading.showMenuIcon

        val highlightColor =
            res.getColor(R.color.colorOnSecondary)
        menuIconBounds = RectF()
        menuIcon = res.getDrawable(R.drawable.ic_more_vert_24dp)

        val paint = Paint().also {
            it.isAntiAlias = true
            it.color = highlightColor
            // Set after color because setting the color also sets its alpha; 60 out of 255 leaves
            // the triangle roughly a quarter opaque.
            it.alpha = 60
        }

        cornerBitmap =
            Bitmap.createBitmap(HOTSPOT_SIZE, HOTSPOT_SIZE, Bitmap.Config.ARGB_8888)
        val path = Path().also {
            it.moveTo(0f, 0f)
            it.lineTo(0f, HOTSPOT_SIZE.toFloat())
            it.lineTo(HOTSPOT_SIZE.toFloat(), 0f)
        }
        val canvas = Canvas(cornerBitmap)
        canvas.drawPath(path, paint)

        val matrix = Matrix().also {
            it.postRotate(90f)
        }
        rotatedCornerBitmap = Bitmap.createBitmap(
            cornerBitmap,
            0,
            0,
            cornerBitmap.width,
            cornerBitmap.height,
            matrix,
            true
        )
    }

    fun drawItems(
        items: AbstractCollection<*>?, canvas: Canvas, translateX: Float, translateY: Float,
        scale: Float, time: Float, updateCollect: ArrayList<RectF>?
    ) {
        // Cleared before the early return, so a caller never keeps rectangles from an earlier
        // frame.
        updateCollect?.clear()
        if (items == null || items.isEmpty()) return

        // The page bounds are scaled and shifted into canvas pixels, and the canvas rectangle is
        // moved by the opposite amount so that hitTest sees the visible area relative to the page
        // origin. For example, bounds.left 100, scale 2 and translateX -50 give a left of 150, so
        // a 1080 px wide canvas covers -150 to 930.
        page?.run {
            val left = bounds.left * scale + translateX
            val top = bounds.top * scale + translateY
            var index = 0

            val view = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            view.offset(-left, -top)

            for (x in items) {
                val item = x as Highlightable
                if (!isItemVisible(hostActivity, item) || !item.hitTest(view, scale))
                    continue

                // Word and link highlights always use the first animator.
                val index1: Int
                if (item is HighlightItem && item.style != 1 && item.style != 3) {
                    // Only counted highlights advance index, five per animator: counts 0 to 4 use
                    // animator 0, counts 5 to 9 use animator 1, and count 25 wraps back to
                    // animator 0.
                    index1 = index / ANIMATORS.size % ANIMATORS.size
                    index++
                } else {
                    index1 = 0
                }

                // Each animator runs from 0 to 60, so draw receives a fraction between 0 and 1.
                val animationValue =
                    ANIMATORS[index1].animatedValue as Int * 1f / 60f
                val update = item.draw(canvas, left, top, scale, time, item == selectedItem, animationValue)
                // draw may return a rectangle to report; null results are skipped.
                if (updateCollect != null && update != null) updateCollect.add(update)
            }
        }
    }

    /**
     * Every step checks for null, so calling this twice is harmless. Afterwards the overlay has no
     * page, and nobody still holding the recycled bitmap may draw it.
     */
    open fun release() {
        // Release heavy resources.
        loadTask?.run {
            clearCaches()
        }
        loadTask = null
        selectedItem = null
        overlayBitmap?.run {
            recycle()
        }
        overlayBitmap = null
        items?.run {
            clear()
        }
        items = null
        rects.clear()
        pendingHotspots?.run {
            clear()
        }
        pendingHotspots = null
        page = null
    }

    open fun setPage(page: PageItem?) {
        val old = this.page
        // An identity check: the same page object with a loaded bitmap keeps all of its state.
        // Otherwise everything is released first, including when page is null.
        if (old !== page || overlayBitmap == null) {
            release()
            this.page = page

            // A null anywhere in layout, issue or the service lookup leaves isServiceEnabled
            // false.
            val service = page?.run {
                layout?.issue?.run {
                    DraviNoApp.getExistingInstance().serviceManager.getService(serviceName)
                }
            }
            isServiceEnabled = service?.offline ?: false
        }
    }

    /**
     * Ticks every 100 ms, starting at once, until the ServiceCallbackAdapter source emits. It
     * keeps only the last tick and hands it to MultiCaseConsumer; the returned observer is the
     * disposable that stops the chain early.
     */
    fun startTicker(weakOwner: WeakReference<*>) = run {
        val unit = TimeUnit.MILLISECONDS
        val scheduler = n10.a_2.b
        w00.b_2.b(unit, "unit is null")
        w00.b_2.b(scheduler, "scheduler is null")
        val ticks = io.reactivex.Observable.interval(
            Math.max(0L, 0L),
            Math.max(0L, 100L),
            unit,
            scheduler
        )
            .observeOn(r00.a_2.a())
        val mapped = ticks.takeUntil(ServiceCallbackAdapter(this, weakOwner))
        // Emits only the final tick, or completes without a value if the stream ends before any
        // tick.
        val completable = io.reactivex.internal.operators.observable.ObservableLastMaybe(mapped)
        val observer = io.reactivex.internal.operators.maybe.MaybeCallbackObserver(MultiCaseConsumer(0, this, weakOwner), w00.a_2.e, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        completable.subscribe(observer)
        observer
    }

    abstract val hostActivity: BaseActivity

    /**
     * Item styles follow their source: regions, article kinds and previous/next links use 1, title
     * rectangles use 0, and page links use 3. isItemVisible and drawItems branch on these styles.
     */
    fun buildOverlayItems() {
        val p = page ?: return
        if (items == null) {
            // Phone, Email and Url regions are dropped when a notify service is reachable or the
            // contact links feature is off.
            val skipContactRegions =
                DraviNoApp.getExistingInstance().serviceReachability.hasReachableNotifyService() ||
                        !DraviNoApp.getExistingInstance().appConfiguration.featureFlags.contactLinks
            // Set before the emptiness check, so a page with no articles, regions or links is
            // marked as built and is not scanned again. Null lists count as size 0.
            items = ArrayList()
            if (p.articles?.size?:0 <= 0 && p.regions?.size?:0 <= 0 && p.links?.size?:0 <= 0)
                return

            p.regions?.run {
                for (r in this) {
                    if (skipContactRegions && (r.type.equals("Phone", ignoreCase = true) ||
                                r.type.equals("Email", ignoreCase = true) ||
                                r.type.equals("Url", ignoreCase = true))
                    )
                        continue
                    if (r.type.equals("Phone", ignoreCase = true)) {
                        val context: Context = DraviNoApp.getExistingInstance().appContext
                        try {
                            // Phone regions are also dropped on devices without telephony, or when
                            // the check itself throws.
                            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
                                continue
                        } catch (e: Exception) {
                            t80.a_2.a.d(e)
                            continue
                        }
                    }

                    r.rects?.run {
                        var rect: Rect? = null
                        for (s in this) {
                            if (rect == null) rect = s.toRect() else {
                                // A rectangle joins the running one when their bottoms match. Take
                                // a running rectangle (10,0)-(50,20) and a next one with left 60,
                                // top 0, width 30 and height 20: the next bottom is 0+20 = 20, so
                                // the run widens to left 10, right 90 and keeps its top. A next
                                // top of 20 would instead flush the run as an item and start a new
                                // one.
                                if (rect.bottom == s.top + s.height) {
                                    // Merge horizontally nearest square
                                    rect.right = max(rect.right, s.left + s.width)
                                    rect.left = min(rect.left, s.left)
                                    continue
                                }
                                // Add current square and start new one.
                                items?.add(HighlightItem(RectF(rect), 1, r))
                                rect = s.toRect()
                            }
                        }
                        // Add last square.
                        if (rect != null) {
                            items?.add(HighlightItem(RectF(rect), 1, r))
                        }
                    }
                }
            }
            p.articles?.run {
                for (art in this) {
                    //Add article kind
                    val kind = art.kind
                    if (kind != null && kind.bounds != null) {
                        items?.add(
                            HighlightItem(
                                kind.bounds.toRectF(1f),
                                1,
                                kind
                            )
                        )
                    }

                    //Add previous/next article links.
                    val previous = art.parent
                    if (previous != null && previous.page != null) {
                        items?.add(
                            HighlightItem(
                                previous.page!!.toRectF(1f),
                                1,
                                previous
                            )
                        )
                    }
                    val next = art.next
                    if (next != null && next.page != null) {
                        items?.add(
                            HighlightItem(
                                next.page!!.toRectF(1f),
                                1,
                                next
                            )
                        )
                    }

                    // Add article title rectangles.
                    val title = art.getTitle(false)
                    if (title != null) {
                        val titleRects = title.items
                        if (titleRects != null && titleRects.size > 0) {
                            for (t in titleRects) {
                                items?.add(
                                    HighlightItem(
                                        RectF((t as app.layout4.PageRect).toRect()),
                                        0, art
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // Add links
            if (NetworkUtils.isOnline()) {
                // Links are only added if the device is online at build time, so the links of a
                // page built offline stay missing until release resets items.
                p.links?.run {
                    for (link in this)
                        items?.add(
                            HighlightItem(
                                RectF(link.layoutRect.toRect()),
                                3, link
                            )
                        )
                }
            }
            items?.forEach { rects.add(it.getRect()) }
        }
    }

    fun collectHotspots() {
        // Assigned before any early return, so after this call pendingHotspots is never null, only
        // possibly empty.
        val box = ConcurrentLinkedQueue<BubbleMarker>()
        pendingHotspots = box

        val page = this.page ?: return
        val layout = page.layout
        val issue = layout?.issue
        // Bubbles require comments to be enabled and an issue that is absent or not restricted.
        // Each article then needs comments and a title whose first text item is non-null.
        if ((layout == null || issue == null || !issue.isRestricted) &&
            DraviNoApp.getExistingInstance().appConfiguration.featureFlags.isCommentsEnabled
        ) {
            page.articles?.let { articles ->
                if (articles.size > 0)
                    for (article in articles) {
                        val title = article.getTitle(false)
                        if (article.commentCount > 0 && title != null) {
                            val texts = title.items
                            if (texts != null && !texts.isEmpty() && texts.get(0) != null) {
                                box.add(BubbleMarker(article))
                            }
                        }
                    }
            }
        }
    }

    fun drawMenuIcon(
        c: Canvas,
        translateX: Float,
        translateY: Float,
        viewWidth: Int,
        canvasWidth: Int,
        isRtl: Boolean
    ) {
        // The icon sits ICON_MARGIN in from the top and from the left edge, or from the right edge
        // of canvasWidth in RTL. With ICON_SIZE 72, ICON_MARGIN 6 and no translation, the LTR
        // bounds are 6,6 to 78,78.
        if (showMenuIcon) {
            var left = 0
            val size = ICON_SIZE
            if (isRtl)
                left = translateX.toInt() + canvasWidth - size - ICON_MARGIN
            else
                left = translateX.toInt() + ICON_MARGIN
            val top = translateY.toInt() + ICON_MARGIN
            val right = left + size
            val bottom = top + size

            menuIcon.setBounds(left, top, right, bottom)
            menuIcon.draw(c)

            var bmp = rotatedCornerBitmap
            if (!isRtl) bmp = cornerBitmap
            bmp.run {
                // The bitmap is placed from canvasWidth, while menuIconBounds measures its RTL
                // left edge from viewWidth; in LTR, both start at translateX.
                c.drawBitmap(this, if (isRtl) canvasWidth + translateX - width else translateX, translateY, null)
                val l: Int = if (isRtl) (viewWidth + translateX - width).toInt() else translateX.toInt()
                menuIconBounds.set(
                    l.toFloat(),
                    translateY,
                    (width + l).toFloat(),
                    height + translateY,
                )
            }
        }
    }

    abstract fun attachToView(tiles: BaseRenderView.PageTiles?)

    abstract fun drawOverlay(canvas: Canvas, scaleX: Float, scaleY: Float, scale: Float, translationHost: Boolean)

    /** Loads the page layers and merges them into a single bitmap. */
    fun loadPageBitmap(index: Int): Bitmap? {
        // The !! chain throws unless page, its layout and its issue are all set, so call this only
        // after setPage with a fully loaded page.
        val image = PageBitmaps.loadPageLayers(
            page!!.layout!!.issue!!.getPagesDir(), index
        )
        if (image != null && image.size > 0) {
            try {
                // Convert bitmap with background to RGB_565 to halve the size.
                if (image[0] != null) {
                    // RGB_565 keeps no alpha, so the background is redrawn onto a fresh bitmap in
                    // that config and the original is recycled.
                    if (image[0]?.config != Bitmap.Config.RGB_565) {
                        val bmp565 =
                            Bitmap.createBitmap(
                                image[0]!!.width,
                                image[0]!!.height, Bitmap.Config.RGB_565
                            )
                        val canvas = Canvas(bmp565)
                        val p = Paint()
                        p.color = Color.BLACK
                        canvas.drawBitmap(image[0]!!, 0f, 0f, p)

                        // Free previous ARGB bitmap
                        image[0]!!.recycle()
                        image[0] = bmp565 // Replace bitmap
                    }
                }
                if (image[0] != null && image[1] != null) {
                    val c = Canvas(image[0]!!)
                    val m = Matrix()
                    // Rescale foreground if it doesn't match the background size.
                    if (image[0]!!.width != image[1]!!.width) {
                        // Scales uniformly by the width ratio: a 2000 px wide background and a
                        // 1000 px foreground give a factor of 2.
                        val scale = image[0]!!.width * 1f / image[1]!!.width
                        m.postScale(scale, scale)
                    }
                    c.drawBitmap(image[1]!!, m, Paint())

                    // Free foreground bitmap
                    image[1]!!.recycle()
                    image[1] = null
                } else if (image[1] != null) {
                    if (image[1]?.config != Bitmap.Config.RGB_565) {
                        val bmp565 =
                            Bitmap.createBitmap(
                                image[1]!!.width,
                                image[1]!!.height,
                                Bitmap.Config.RGB_565
                            )
                        val canvas = Canvas(bmp565)
                        val p = Paint()
                        p.color = Color.BLACK
                        canvas.drawBitmap(image[1]!!, 0f, 0f, p)

                        // Free previous ARGB bitmap
                        image[1]!!.recycle()
                        image[1] = bmp565 // Replace bitmap
                    }
                }
            } catch (e: OutOfMemoryError) {
                // On OutOfMemoryError the slots keep whatever state they had reached, so the
                // bitmap returned below may be unconverted or unmerged.
                t80.a_2.a(e)
            }
            // Prefers the background, which after a merge already holds the foreground; returns
            // null only if both slots are empty.
            return image[0] ?: image[1]
        }
        return null
    }

    abstract fun isScaled(): Boolean

    /**
     * The page comes from a part of the issue's PDF (the controller has no whole document open): its logo
     * loader follows that part's download (NewspaperRenderView.updateLoaderProgress).
     */
    fun isClipped(controller: app.pdfcache.PdfDocumentController?): Boolean =
        page != null && controller != null && controller.m_pdfDocument == null

    fun isPageAllowed(selection: PageSelection?): Boolean {
        val page = this.page
        if (page != null && isScaled()) {
            // For a scaled overlay with a page, the page is allowed only when its service is
            // offline-enabled, a selection exists, and that selection does not contain the page
            // index. For example, index 4 with selection {4} is refused. Unscaled overlays and
            // overlays without a page always pass.
            return isServiceEnabled && selection != null && !selection.contains(page.index)
        }
        return true
    }

    companion object {
        val ICON_SIZE = FeedViewHolderFactory.dpToPx(24)
        /**
         * 2.1 times the icon size, truncated: a 72 px icon gives a 151 px corner.
         */
        val HOTSPOT_SIZE = (ICON_SIZE * 2.1).toInt()
        val ICON_MARGIN = FeedViewHolderFactory.dpToPx(2)

        val ANIMATORS: Array<ValueAnimator> = arrayOf(
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60),
            ValueAnimator.ofInt(0, 60)
        )

        @JvmStatic
        fun isItemVisible(activity: BaseActivity, item: Highlightable?): Boolean {
            try {
                // When full-screen highlights are off and the action bar is hidden, comment
                // bubbles and style-0 title highlights are hidden, while everything else stays
                // visible. A missing action bar throws into the catch, which hides the item.
                if (!DraviNoApp.getExistingInstance().userSettings.showHighlightFullScreen) {
                    val ab = activity.supportActionBar!!
                    if (!ab.isShowing)
                        return !(item is CommentBubble || item is HighlightItem && item.style == 0)
                }
            } catch (e: NullPointerException) {
                t80.a_2.a(e)
                return false
            }
            return true
        }
    }
}
