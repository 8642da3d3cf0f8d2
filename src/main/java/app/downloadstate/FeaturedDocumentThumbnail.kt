/*
 * Shows one featured document as a rounded thumbnail whose underlying item is built from that
 * document. The preview image comes from the document's thumbnail id appended to baseUrl. The
 * action button cancels, starts or opens the document depending on download state. A tap records
 * an analytics event with the item's position and then opens the document.
 */
package app.downloadstate

import app.article3.BaseActivity

import app.analytics.CompositeAnalyticsTracker as AnalyticsTracker

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress

import imageloading.ImageModels

import app.bitmap.SizeSteps

import items.ImageUrlBuilder

import launch.DocumentLauncher

import app.DraviNoApp

import app.thumbnail.RoundedThumbnail as BaseThumbnail

/**
 * The download, hidden and smart flags are all passed to the base class as false.
 */
class FeaturedDocumentThumbnail(
    subscription: s00.a_2,
    baseUrl: String,
    width: Int,
    height: Int,
    val document: FeaturedItem.Document,
    val index: Int
) : BaseThumbnail(
    Publication.fromFeatured(document),
    subscription, baseUrl, width, height, false, false, false
) {

    val analyticsTracker: AnalyticsTracker = DraviNoApp.getInstance().analytics
    val bitmapLoader = ImageUrlBuilder()

    override fun transformBitmap(bitmap: Bitmap): Bitmap {

        var expectedWidth = thumbnailSize
        // This is 70% of the target width, truncated to an Int; a thumbnailSize of 200 gives 140.
        val minWidth = (expectedWidth * 0.7).toInt()

        var expectedHeight = thumbnailScale
        // Widen to the minimum width, keeping the aspect ratio
        if (expectedWidth < minWidth) {
            expectedHeight = (expectedHeight.toFloat() * minWidth / expectedWidth).toInt()
            expectedWidth = minWidth
        }

        // Scales straight to the target size with filtering off, then rounds the corners.
        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap, expectedWidth,
            expectedHeight, false
        )
        return roundCorners(scaledBitmap)
    }

    override fun getPreviewImage(): Any? {
        // Without a thumbnail image id there is no preview.
        val previewUrl = document.thumbnail?.imageId?.let { baseUrl + it } ?: return null
        // The key is the item's cid, and the requested viewport is thumbnailSize snapped by
        // SizeSteps.snapLarge; a null result from the builder yields no preview.
        val preview =
            bitmapLoader.buildUrlWithKey(
                previewUrl,
                ImageUrlBuilder.Options(
                    key = newspaper.cid,
                    viewportSize = SizeSteps.snapLarge(thumbnailSize)
                )
            )
        return preview?.let { cachePair -> ImageModels.cached(cachePair.first, cachePair.second) }
    }

    override fun createActionButton(): DownloadStateTracker {
        return DownloadStateTracker(
            newspaper,
            subscription, null
        ) { _: Activity, _: View, state: DownloadStateTracker.State ->
            val item = state.issue
            // While downloading, a tap cancels; in the Cloud state it starts the download; in any
            // other state it opens a document rebuilt from this one with the item's cid. When
            // state.issue is null, the first two cases do nothing.
            when (state.status) {
                NewspaperDownloadProgress.DownloadState.Downloading -> item?.cancelDownload()
                NewspaperDownloadProgress.DownloadState.Cloud -> item?.startAsync(true)
                else -> DocumentLauncher.prepare(
                    FeaturedItem.Document(
                        newspaper.cid.orEmpty(),
                        document.title,
                        document.language,
                        document.readingDirection,
                        document.ownerId,
                        document.thumbnail,
                        document.formats
                    )
                ).start(false)
            }
        }
    }

    override fun bindView(
        context: Context,
        view: View,
        isBookPreview: Boolean
    ) {
        // The context must be an Activity here and a BaseActivity at the open call below,
        // otherwise a cast throws ClassCastException.
        val activity = context as Activity
        val title = document.title
        analyticsTracker.trackFeaturedDocumentOpened(
            activity, index, title
        )
        DocumentLauncher.open(context as BaseActivity, document)
    }
}
