/*
 * Rounded thumbnail that, when the app's OEM build params ask for it, fits bitmaps to the height
 * thumbnailScale instead of the width thumbnailSize. The flag is read once, when the instance is
 * built. Otherwise the base transform applies.
 */
package app.thumbnail

import android.graphics.Bitmap
import app.DraviNoApp
import app.core.Newspaper

class ProportionalThumbnail(newspaper: Newspaper, subscription: s00.a_2, baseUrl: String, thumbnailSize: Int, thumbnailScale: Int, freeIssuesEnabled: Boolean, enableSmart: Boolean)
    : RoundedThumbnail(newspaper, subscription, baseUrl, thumbnailSize, thumbnailScale, freeIssuesEnabled, enableSmart) {

    private val scaleToHeight = run {
        val app = DraviNoApp.getExistingInstance()
        app.appConfiguration.oemBuildParams.scaleFeaturedThumbnailHeightToPageHeight
    }

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        return if (scaleToHeight) {
            var height = thumbnailScale
            val scale = height.div(bitmap.height.toFloat())
            // A very tall bitmap can come out narrow here.
            var width = (bitmap.width * scale).toInt()
            // keep the width at no less than 70% of the thumbnail size
            val minWidth = (thumbnailSize * 0.7).toInt()
            if (width < minWidth) {
                // The height grows by the same factor as the width. Example: thumbnailScale 300
                // and a 1000×2000 bitmap give scale 0.15 and width 150; thumbnailSize 400 gives a
                // minimum width of 280, so the bitmap becomes 280×560. roundCorners then crops it
                // to 300 rows.
                height = (height.toFloat() * minWidth / width).toInt()
                width = minWidth
            }
            // With filter false, scaling is unfiltered.
            val bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
            roundCorners(bitmap)
        } else {
            super.transformBitmap(bitmap)
        }
    }
}
