/*
 * Draws a publication thumbnail: the cover image, an optional control panel with title, date,
 * author and download progress, and a rotated corner ribbon for the access type. `bind` stores the
 * model, calls `reset()`, loads the image, sets up the ribbon, and then configures the control
 * panel according to the public `show*` flags. Those flags must be set before `bind`. The image
 * view's tag holds the hash of the requested image, so a load that finishes after a rebind can
 * tell it is stale. While attached, a `TrialEvent` subscription redraws the ribbon.
 * `ThumbnailTransformation` keys Glide's caches on the model and image hashes.
 */
package com.evsanor.dravino.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.callbacks.ActionClickListener
import app.callbacks.ThumbnailClickListener

import ch.laregione.app.R

import com.bumptech.glide.load.engine.GlideException

import app.download2.MyLibraryDocumentItem

import app.onboarding.ThumbnailConfig

import app.cache.EventBus

import events.TrialEvent

import io.reactivex.internal.subscribers.LambdaSubscriber

import io.reactivex.internal.subscriptions.SubscriptionHelper

import app.image.ResizeTransformation

import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest

import app.downloadstate.NewspaperPreview
import app.downloadstate.NewspaperPreview.AccessType

import app.thumbnail.RoundedThumbnail

import app.util.dpToPx

open class ThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * One `logoDrawable` instance is shared by every thumbnail. It is used as the image shown
     * while the cover loads.
     */
    companion object {
        @JvmStatic
        val logoDrawable = ThumbnailConfig()
    }

    /**
     * This holds the `TrialEvent` subscription created in `onAttachedToWindow`, which is cancelled
     * in `onDetachedFromWindow`.
     */
    private var imageSubscription: LambdaSubscriber<*>? = null

    /**
     * This is set only by `bind`, so attaching the view before the first bind creates no
     * subscription.
     */
    private var model: NewspaperPreview? = null
    var thumbnailSizeExplicit = false
    open val layoutId: Int
        get() = R.layout.thumbnail_view

    var showControlPanel = true
    var showTitle = true
    var showDate = true
    var showDownload = true
    var replaceTitleWithDate = false
    var showAuthor = false
    var fakeThumbnailBackground: Int? = null
    var fakeThumbnailName = false
    var fakeThumbnailAuthor = false
    var thumbnailFitXy = false

    /**
     * The layout named by `layoutId` is inflated into this frame, and then its size mode is read
     * from the inflated image view.
     */
    init {
        LayoutInflater.from(context).inflate(layoutId, this)
        checkSizeExplicit()
    }

    /**
     * The size counts as explicit only when neither width nor height is `WRAP_CONTENT`. Explicit
     * sizes are never overwritten by `bindThumbnail`.
     */
    open fun checkSizeExplicit() {
        thumbnailSizeExplicit = findViewById<ImageView>(R.id.thumbnail).layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT
                && findViewById<ImageView>(R.id.thumbnail).layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
    }

    open fun bind(model: NewspaperPreview) {
        this.model = model
        reset()
        bindThumbnail(model)
        bindRibbon(model)
        findViewById<LinearLayout>(R.id.control_panel).let {
            it.visibility = if (showControlPanel) View.VISIBLE else View.GONE

            if (showControlPanel) {
                // The shorter title-only bar height is used only when the title is shown and date,
                // download and `replaceTitleWithDate` are all off.
                it.layoutParams.height = context.resources.getDimensionPixelOffset(
                        if (showControlPanel && showTitle && !showDate && !showDownload && !replaceTitleWithDate) R.dimen.thumbnail_control_bar_title_only_height
                        else R.dimen.thumbnail_control_bar_height)
                val params = findViewById<LinearLayout>(R.id.text_container).layoutParams as LinearLayout.LayoutParams

                // With `showTitle`=false, `showDate`=true and `replaceTitleWithDate`=true, the
                // title view shows and the date view hides. The date also hides for
                // `MyLibraryDocumentItem` models.
                val title = showTitle || (showDate && replaceTitleWithDate)
                val date = showDate && !replaceTitleWithDate && (model.newspaper !is MyLibraryDocumentItem)
                val titleView = findViewById<TextView>(R.id.title)
                val dataView = findViewById<TextView>(R.id.date)
                val authorView = findViewById<TextView>(R.id.author)

                titleView.visibility = if (title) View.VISIBLE else View.GONE
                dataView.visibility = if (date) View.VISIBLE else View.GONE
                authorView.visibility = if (showAuthor) View.VISIBLE else View.GONE

                if (title) {
                    // Text is the model title unless the date replaces it. For example,
                    // `showTitle`, `showDate` and `replaceTitleWithDate` all true gives the
                    // formatted date in the title view.
                    titleView.text = if (showTitle && !(showDate && replaceTitleWithDate)) model.title.value else {
                        model.formatIssueDate(context)
                    }
                    titleView.maxLines = 2
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    // With no title, the text container gets the fixed date-only height instead of
                    // wrapping its content.
                    params.height = resources.getDimensionPixelOffset(R.dimen.thumbnail_date_only_text_height)
                }

                if (date) {
                    dataView.text = model.formatIssueDate(context)
                }

                if (showAuthor) {
                    authorView.text = model.getAuthorName2()
                }

                findViewById<DownloadProgressView>(R.id.download_progress).let { download ->
                    download.visibility = if (showDownload) View.VISIBLE else View.GONE
                    if (showDownload) {
                        download.bind(model.createActionButton())
                    }
                }

                // Both click listeners cast the model to `RoundedThumbnail`, so a model of another
                // type throws here.
                it.setOnClickListener(ActionClickListener(0, model as RoundedThumbnail, this))

            }
        }
        setOnClickListener(ThumbnailClickListener(0, model as RoundedThumbnail, this))
    }

    /**
     * The ribbon is hidden for `AccessType.None` and styled by `setupRibbon` for every other type.
     */
    fun bindRibbon(model: NewspaperPreview) {
        val accessType = model.getAccessType()
        (accessType != AccessType.None).let { visible ->
            val ribbon = findViewById<View>(R.id.ribbon)
            ribbon.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                setupRibbon(accessType)
            }
        }
    }

    /**
     * Width comes from `thumbnailSize` and height from `thumbnailScale`. When the size is not
     * explicit, they set the view size until the bitmap arrives, and then the view wraps the
     * bitmap.
     */
    fun bindThumbnail(model: NewspaperPreview) {
        val thumbnail = findViewById<ImageView>(R.id.thumbnail)
        val thumbHeight = model.thumbnailScale
        val thumbWidth = model.thumbnailSize

        if (!thumbnailSizeExplicit) {
            thumbnail.layoutParams.width = thumbWidth
            thumbnail.layoutParams.height = thumbHeight
        }

        // The previous image, scale type and overlay texts are cleared first, so a recycled view
        // never shows the last model's content.
        thumbnail.setImageResource(0)
        thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
        val title = findViewById<TextView>(R.id.thumbnail_title)
        title.text = ""
        val author = findViewById<TextView>(R.id.thumbnail_author)
        author.text = ""

        model.getPreviewImage()?.also { image ->
            val imageHashCode = image.hashCode()

            // A load starts only if Glide's `Util.isValidDimensions` accepts the size and the tag
            // differs from the image hash. Because `bind` calls `reset()` beforehand, the tag is 0
            // at that point.
            val imageSize = com.bumptech.glide.util.Util.isValidDimensions(thumbWidth, thumbHeight)
            if (thumbnail.tag != imageHashCode && imageSize) {
                thumbnail.tag = imageHashCode
                thumbnail.setBackgroundResource(R.drawable.publications_placholder)
                thumbnail.setImageDrawable(logoDrawable)

                com.bumptech.glide.c_2.e(context)
                        .j()
                        .Q(image)
                        .t(logoDrawable)
                        .C(
                                if (thumbnailFitXy) ResizeTransformation(thumbWidth, thumbHeight) else ThumbnailTransformation(model, image)
                        )
                        .M(object : rb.g_2<Bitmap> {
                            override fun j(e: GlideException?) {}

                            // Returns true for a stale tag. Otherwise it switches a non-explicit
                            // size to `WRAP_CONTENT`, hides the title and author overlays, and
                            // returns false.
                            override fun e(o: Bitmap): Boolean {
                                // A view rebound since this load started no longer wants this bitmap.
                                if (thumbnail.tag != imageHashCode) return true
                                if (!thumbnailSizeExplicit) {
                                    thumbnail.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                    thumbnail.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                }

                                title.visibility = View.GONE
                                author.visibility = View.GONE

                                return false
                            }
                        })
                        .K(thumbnail)
            }
        } ?: let {
            // With no preview image, only whether `fakeThumbnailBackground` is set is checked, not
            // its value. The name and author overlays then stand in for the cover.
            if (fakeThumbnailBackground != null) {
                thumbnail.setImageResource(R.drawable.books_placeholder)
                thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            if (fakeThumbnailName) {
                title.text = model.title.value
                title.visibility = View.VISIBLE
            }

            if (fakeThumbnailAuthor) {
                author.text = model.getAuthorName2()
                author.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Setting the tag to 0 means the next `bindThumbnail` sees a new image hash. The download
     * view's model and subscriptions are cleared as well.
     */
    open fun reset() {
        findViewById<ImageView>(R.id.thumbnail).let {
            it.tag = 0
            it.setBackgroundResource(0)
            it.setImageDrawable(null)
        }
        findViewById<DownloadProgressView>(R.id.download_progress).also {
            it.model = null
            it.disposables.d()
        }
    }

    /**
     * Re-attaching redraws the ribbon from the stored model and subscribes to `TrialEvent`. Each
     * event redraws it again from whatever model is current.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model?.also { prevModel ->
            bindRibbon(prevModel)
            imageSubscription = EventBus.observe(TrialEvent::class.java)
                .g(r00.a_2.a())
                .h {
                    model?.let { bindRibbon(it) }
                } as LambdaSubscriber<*>
        }
    }

    /**
     * This cancels the subscription created on attach, so a detached view no longer reacts to
     * trial events.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        imageSubscription?.also {
            SubscriptionHelper.cancel(it)
        }
    }

    open fun setupRibbon(ribbonType: AccessType) {
        findViewById<TextView>(R.id.ribbon).also { view ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams

            // Shift the rotated ribbon so that it lies across the corner
            val cosdegree = Math.cos(Math.toRadians(45.0).toDouble())
            // For a width of 100 px and height of 20 px, cos 45° ≈ 0.7071 gives x1 ≈ −70.71 and x2
            // ≈ 14.14. With 5 dp = 10 px, `translationX` ≈ −46.57 and `translationY` = −20.
            val x1 = -params.width * cosdegree
            val x2 = params.height * cosdegree
            val hypotenuse = x1 + x2 + dpToPx(5).toDouble()

            val translationX = hypotenuse.toFloat()
            view.translationX = translationX

            /*************** SET TRANSLATION Y: the negative view height *****************/
            val translationY = -params.height.toFloat()
            view.translationY = translationY

            // Rotation happens around the top-left corner, so the translations above decide where
            // the ribbon ends up.
            view.pivotY = 0f
            view.pivotX = 0f

            view.rotation = 45f

            view.text = when (ribbonType) {
                AccessType.New -> resources.getString(R.string.ribbon_new)
                AccessType.Free -> resources.getString(R.string.ribbon_free)
                AccessType.SampleIssue -> resources.getString(R.string.ribbon_sample)
                AccessType.SampleBook -> resources.getString(R.string.ribbon_sample)
                AccessType.Sponsored -> resources.getString(R.string.ribbon_sponsored)
                else -> ""
            }
            view.isAllCaps = true

            // Only `SampleBook` gets its own background. Every other visible type uses the main
            // green.
            val color = when (ribbonType) {
                AccessType.SampleBook -> R.color.ribbon_book_sample_background
                else -> R.color.dravino_main_green
            }
            view.setBackgroundColor(context.getColor(color))
        }
    }

    /**
     * Only the hashes and a weak reference are kept, so a cached transformation does not keep the
     * model alive.
     */
    class ThumbnailTransformation(model: NewspaperPreview, bitmap: Any) : com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {

        private val id = "PR_ThumbnailTransformation"
        private val idBytes = id.toByteArray(com.bumptech.glide.load.Key.CHARSET)
        private val modelRef = WeakReference(model)
        private val modelHash = model.hashCode()
        private val previewHash = bitmap.hashCode()

        /**
         * The disk cache key is the id bytes followed by each hash as 4 big-endian bytes from
         * `ByteBuffer`. Equal hashes give the same key.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(idBytes)
            messageDigest.update(
                ByteBuffer.allocate(Int.SIZE_BYTES)
                    .putInt(modelHash)
                    .array()
            )
            messageDigest.update(
                ByteBuffer.allocate(Int.SIZE_BYTES)
                    .putInt(previewHash)
                    .array()
            )
        }

        override fun transform(
            pool: com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            // If the model has been collected, the bitmap is returned unchanged.
            val model = modelRef.get()
            return model?.transformBitmap(toTransform) ?: toTransform
        }

        /**
         * Equality uses the same two hashes as the cache key, so Glide treats transformations for
         * the same model and image as interchangeable.
         */
        override fun equals(other: Any?): Boolean {
            if (other is ThumbnailTransformation) {
                return this.modelHash == other.modelHash && this.previewHash == other.previewHash
            }
            return false
        }

        /**
         * This combines the id hash with the two hashes, multiplying by 31 at each step. The Int
         * arithmetic wraps on overflow.
         */
        override fun hashCode(): Int {
            var hashCode = id.hashCode()
            hashCode = hashCode * 31 + modelHash
            hashCode = hashCode * 31 + previewHash
            return hashCode
        }
    }
}
