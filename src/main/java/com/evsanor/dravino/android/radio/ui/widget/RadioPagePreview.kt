/*
 * Shows a small preview of a PDF page with a translucent fog that darkens everything except the
 * current section's rectangle. showArticle tries three sources in turn: an already loaded PDF
 * page, a network image sized from the preview height when online, or local page layers combined
 * into one bitmap when offline. updateFog scales the navigator's current section to the preview
 * and either redraws the fog cut-out or animates it. A null issue, document or pageSource skips
 * the paths that need it.
 */
package com.evsanor.dravino.android.radio.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.bitmap.DiskImageLoadTask
import app.bitmap.ImageLoaderManager
import app.bitmap.PageBitmaps
import app.bitmap.SizeSteps
import app.bitmap.ViewUpdateTask
import app.core.NetworkUtils
import app.download.Issue
import app.issue.ArticleItem
import app.issue.IssueNavigator
import logging.Logger
import app.pdfcache.PdfDocumentController
import app.tasks.LayoutRefreshTask
import ch.laregione.app.R
import com.applovin.impl.adview.u_2
import java.util.Locale
import kotlin.math.ceil
import pagepreview.PageFogEvaluator

open class RadioPagePreview(context: Context) : FrameLayout(context, null) {
    lateinit var pagePreview: ImageView
    lateinit var pagePreviewFog: ImageView
    var pageSource: Issue? = null
    var issue: IssueNavigator? = null
    var document: PdfDocumentController? = null
    var pageIndex: Int = -1
    /**
     * Holds the last cut-out rectangle in preview pixels. A null value means the next updateFog
     * sets the fog without animating it.
     */
    private var clipRect: RectF? = null
    private var fogAnimator: ValueAnimator? = null
    var fogBitmap: Bitmap? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.radio_page_preview, this)
        pagePreview = findViewById(R.id.page_preview)
        pagePreviewFog = findViewById(R.id.page_preview_fog)
    }

    open fun showArticle(article: ArticleItem) {
        val index = article.pageNumber
        // When the same page is already shown, nothing is reloaded, so the current image and fog
        // stay as they are.
        if (index == pageIndex) return
        pageIndex = index
        clipRect = null

        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)

        val pageSize = issue?.pageViews?.get(pageIndex) ?: return

        val pageAspect = pageSize.width.toFloat() / pageSize.height

        document?.let { pdfDocument ->
            if (pdfDocument.isPageLoaded(pageIndex)) {
                val width = (pagePreview.height * pageAspect).toInt()
                ImageLoaderManager.getInstance().submit(
                    ViewUpdateTask(
                        pdfDocument.getPage(pageIndex),
                        pagePreview,
                        pageSource,
                        pageIndex,
                        width,
                        u_2(this@RadioPagePreview, 17)
                    )
                )
                return
            }
        }



        if (NetworkUtils.isOnline()) {
            val pageSize = issue ?: return

            var requestedWidth = pagePreview.height
            // The value starts as the preview height. For example, height 800 and aspect 0.75 give
            // 600, which is over 500, so 480 / 0.75 = 640 is snapped. Height 1200 and aspect 0.4
            // give 480, so the second branch snaps 1000.
            requestedWidth = when {
                requestedWidth * pageAspect > 500 -> {
                    SizeSteps.snapSmall((480 / pageAspect).toInt())
                }
                requestedWidth > 1000 -> {
                    SizeSteps.snapSmall(1000)
                }
                else -> {
                    SizeSteps.snapSmall(requestedWidth)
                }
            }

            // The issue's issueKey is used as the format pattern, filled with the snapped size and
            // the page index.
            val path = String.format(
                Locale.US, pageSize.issueKey,
                requestedWidth,
                pageIndex,
            )
            val action = LayoutRefreshTask(this@RadioPagePreview, 9)
            ImageLoaderManager.getInstance().submit(DiskImageLoadTask(pagePreview, path, action))
        } else {
            pageSource?.let { source ->
                val layers = PageBitmaps.loadPageLayers(source.pagesDir, pageIndex)
                val preview = if (layers.isNotEmpty()) {
                    layers.firstOrNull()?.let { first ->
                        Bitmap.createBitmap(first.width, first.height, first.config!!).apply {
                            val canvas = Canvas(this)
                            layers.forEach { layer ->
                                layer?.let {
                                    canvas.drawBitmap(it, Matrix(), null)
                                }
                            }
                        }
                    }
                } else {
                    null
                }

                pagePreview.setImageBitmap(preview)
                pagePreview.visibility = View.VISIBLE
            }
        }
    }

    open fun updateFog() {
        val renderer = issue ?: return
        val page =
            renderer.getPage(renderer.sectionIndex, renderer.pageIndex) ?: return
        // The sizes come from the page shown in this preview, while the section comes from the
        // navigator's current position.
        val pageView = renderer.pageViews[pageIndex]
        // For example, a preview height of 600 over a page height of 1200 gives 0.5, so an
        // 850-wide page yields a 425-wide fog. Before layout the height is 0, and the method
        // returns.
        val scale = pagePreview.height / pageView.height.toDouble()
        if (scale <= 0) return
        val width = ceil(pageView.width * scale).toInt()
        val height = ceil(pageView.height * scale).toInt()
        // The fog bitmap is reused while its size matches and is only reallocated when the scaled
        // size changes.
        if (fogBitmap == null || fogBitmap?.width != width || fogBitmap?.height != height) {
            try {
                fogBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            } catch (t: Throwable) {
                Logger.ErrorLogger.logError(t)
                pagePreviewFog.setImageBitmap(null)
                return
            }
        }
        fogBitmap?.let { fogBitmap ->
            val fromRect = clipRect
            // The old rectangle is kept as the animation start before the new section position is
            // scaled into preview pixels.
            clipRect = page.position.toRectF(scale.toFloat())

            val clipPath = Path()
            clipRect?.let {
                clipPath.addRoundRect(it, 4.toFloat(), 4.toFloat(), Path.Direction.CW)
            }

            val canvas = Canvas(fogBitmap)
            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR)
            // Everything outside the rounded section rectangle gets the semi-transparent black,
            // while the section area stays clear.
            canvas.clipOutPath(clipPath)
            canvas.drawARGB(0x88, 0x00, 0x00, 0x00)
            fogAnimator?.cancel()
            if (fromRect == null) {
                pagePreviewFog.setImageBitmap(fogBitmap)
            } else {
                // PageFogEvaluator receives the view and bitmap and is driven from the old
                // rectangle to the new one over 750 ms.
                fogAnimator = ValueAnimator.ofObject(
                    PageFogEvaluator(
                        pagePreviewFog,
                        fogBitmap
                    ), fromRect, clipRect
                ).setDuration(750).apply { start() }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
