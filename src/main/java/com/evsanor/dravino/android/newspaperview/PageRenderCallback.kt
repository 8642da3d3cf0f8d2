/*
 * One class implements four callback interfaces, and each method casts first and second to what
 * that callback needs. a renders a PDF page tile for an emitter. It first tries a cached bitmap on
 * disk, then emits a quick thumbnail, then renders the page at the tile's zoom and emits that.
 * Between steps it checks isTaskCurrent, so stale work stops and its bitmaps are recycled. accept
 * loads a gift campaign cover, onProductDetailsResponse collects product details into a Single,
 * and onSelected is the only method that reads type.
 */
package com.evsanor.dravino.android.newspaperview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.DraviNoApp
import com.android.billingclient.api.ProductDetailsResponseListener as ProductDetailsListener
import app.social.ConfigLoader
import app.social.GiftCampaign
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.bumptech.glide.Glide
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar
import app.banner.ViewMode
import app.gifts.GiftedIssueCampaignFragment
import app.image.TopCropTransformation
import menu.StorageItem
import app.ui3.MenuPopup
import java.io.File
import java.util.Locale

// Shared callback; [type] selects the target handled by [handleEvent].
class PageRenderCallback(val type: Int, val first: Any, val second: Any?) : q00.i_2, StorageItem.FilterListener, ProductDetailsListener, u00.e_2<Any> {
    override fun a(emitter: a10.b_2.b_3) {
        val renderer = first as BaseRenderView.PdfTileRenderer
        val requestedPage = renderer.requestedTiles.pageNumber
        val pageTiles = second as BaseRenderView.PageTiles
        // Work goes ahead only while the renderer's latest requested page is still this tile's
        // page; otherwise the method returns without touching the emitter.
        if (requestedPage == pageTiles.pageNumber) {
            val cacheFolder =
                File(BaseRenderView.pdfCacheDirOf(renderer.outer), pageTiles.pageNumber.toString()).run {
                    // The cache path is the PDF cache dir, then the page number, then page- with
                    // zoom times 100 rounded. Page 3 at zoom 1.5 gives 3/page-150. Locale.US keeps
                    // the digits ASCII.
                    File(this, String.format(Locale.US, "page-%.0f", pageTiles.zoom * 100f))
                }
            var cached = false
            // A missing or zero-length file skips the disk path and falls through to rendering.
            if (cacheFolder.exists() && cacheFolder.length() > 0L) {
                try {
                    val options = BitmapFactory.Options()
                    // RGB_565 uses half the memory per pixel of ARGB_8888 and has no alpha.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    val bitmap = BitmapFactory.decodeFile(cacheFolder.absolutePath, options)
                    if (bitmap != null) {
                        // If the task went stale during decoding, the bitmap is freed and the
                        // emitter is neither given a tile nor completed.
                        if (!renderer.isTaskCurrent(pageTiles, emitter)) {
                            bitmap.recycle()
                            return
                        } else {
                            emitter.b(renderer.storeRenderedTile(emitter, pageTiles, bitmap))
                            emitter.onComplete()
                            // Setting cached skips the render path below; a decode that returns
                            // null or throws falls through to render.
                            cached = true
                        }
                    }
                } catch (ex: Throwable) {
                    t80.a_2.a(ex)
                }
            }

            if (!cached && renderer.isTaskCurrent(pageTiles, emitter)) {
                val pageNumber = pageTiles.pageNumber
                val scale = pageTiles.zoom
                val thumb = renderer.loadPageBitmap(pageNumber)
                if (!renderer.isTaskCurrent(pageTiles, emitter)) {
                    thumb?.recycle()
                } else {
                    val rect = pageTiles.bounds

                    // The thumbnail is sent first as a quick placeholder. Kept as the overlay it
                    // stays for display; otherwise it is recycled after it is stored.
                    if (thumb != null) {
                        // The thumbnail is wrapped in a new PageTiles with the same page, bounds
                        // and zoom as the requested tile.
                        val thumbTile = BaseRenderView.PageTiles(
                            pageNumber,
                            rect,
                            scale
                        )
                        emitter.b(renderer.storeRenderedTile(emitter, thumbTile, thumb))
                        // The check is by identity, so only the exact bitmap held as overlayBitmap
                        // survives.
                        if (renderer.overlayBitmap !== thumb) thumb.recycle()
                    }

                    if (renderer.isTaskCurrent(pageTiles, emitter)) {
                        // If the document cannot be opened, no full tile is emitted and onComplete
                        // is not called here.
                        val document = renderer.outer.controller.openDocument(pageNumber, true)
                        if (document != null) {
                            val renderPageTiles = BaseRenderView.PageTiles(
                                pageNumber,
                                rect,
                                scale
                            )
                            val page = renderPageTiles.pageNumber
                            // The pixel size is the page size times zoom, truncated. A 595x842
                            // page at zoom 2 gives 1190x1684.
                            val width = (document.getWidth(page) * renderPageTiles.zoom).toInt()
                            val height = (document.getHeight(page) * renderPageTiles.zoom).toInt()
                            val disposable = emitter.c

                            try {
                                val bmp: Bitmap? =
                                    if (width <= 0 || height <= 0) null
                                    else Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                                if (disposable.a() || bmp == null) {
                                    bmp?.recycle()
                                } else {
                                    val rendered = renderer.renderTile(
                                        emitter,
                                        renderPageTiles,
                                        bmp,
                                        cacheFolder
                                    )
                                    // The rendered bitmap is emitted only when renderTile reports
                                    // success and the task is still current; a stale task's bitmap
                                    // is recycled.
                                    if (rendered) {
                                        if (renderer.isTaskCurrent(renderPageTiles, emitter)) {
                                            emitter.b(
                                                renderer.storeRenderedTile(
                                                    emitter,
                                                    renderPageTiles,
                                                    bmp
                                                )
                                            )
                                        } else {
                                            bmp.recycle()
                                        }
                                    }
                                }

                            } catch (ex: Throwable) {
                                // Allocation and render errors are caught here, so the completion
                                // step below still runs.
                                t80.a_2.a(ex)
                            }

                            if (!disposable.a()) {
                                emitter.onComplete()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun accept(value: Any) {
        // first must be the campaign fragment and second the campaign; value is the loaded config.
        val fragment = first as GiftedIssueCampaignFragment
        val campaign = second as GiftCampaign
        val configLoader = value as ConfigLoader

        // Relative cover paths are resolved against the loaded base.
        if (!campaign.coverFileId.startsWith("http"))
            // The campaign object is changed in place, so later readers see the joined path.
            campaign.coverFileId = configLoader.configKey + campaign.coverFileId

        // The cover is loaded with the application context, centre-cropped from the top, into the
        // fragment's logo view.
        Glide.with(DraviNoApp.getExistingInstance().appContext)
            .load(campaign.coverFileId)
            .apply(rb.h.G(TopCropTransformation()))
            .into(fragment.userCustomLogo)
    }

    override fun onProductDetailsResponse(result: BillingResult, list: MutableList<ProductDetails>) {
        // The map from second is filled keyed by productId, so a repeated id keeps the later
        // entry. onSuccess is then called with that same map whatever the billing result.
        val emitter = first as io.reactivex.SingleEmitter<*>
        @Suppress("UNCHECKED_CAST")
        val skuInfoList = second as MutableMap<String, Any>
        @Suppress("UNCHECKED_CAST")
        for (productDetails in list as List<ProductDetails>)
            skuInfoList[productDetails.productId] = productDetails

        (emitter as io.reactivex.SingleEmitter<Any>).onSuccess(skuInfoList)
    }

    override fun onSelected(value: Int) {
        val source = first
        val argument = second
        when (type) {
            // Type 1 closes the settings popup and flips smart_zoom, which defaults to true, so
            // the first toggle with no stored value writes false. The current render view, if any,
            // is redrawn.
            1 -> {
                val popup = argument as MenuPopup
                val newspaperView = source as NewspaperView
                newspaperView.closeSettings(popup)
                val preferences = newspaperView.settings

                val smartZoom = !preferences.mainPrefs.getBoolean("smart_zoom", true)
                preferences.mainPrefs.edit().putBoolean("smart_zoom", smartZoom).apply()
                newspaperView.currentRenderView()?.invalidate()

            }
            else -> {
                // Any other type dismisses the catalog source popup, switches the toolbar to grid,
                // rebuilds its menu for the filter and tells the details listener.
                val toolbar = source as PublicationsListToolbar
                val filter = argument as NewspaperFilter
                val sourcePopup = toolbar.catalogSource
                sourcePopup?.dismiss()
                val mode = ViewMode.Grid
                toolbar.viewMode = mode
                toolbar.populateMenu(filter)
                toolbar.detailsListener?.onViewModeChanged(mode)
            }

        }
    }
}
