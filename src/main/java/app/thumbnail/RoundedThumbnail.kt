/*
 * Scales a bitmap to the width thumbnailSize, keeping its aspect ratio but never shorter than
 * thumbnailScale. It then crops the top thumbnailScale rows and masks the corners with the
 * publications_cell_corner_radius dimension. After transformBitmap the height is always exactly
 * thumbnailScale. roundCorners is public so subclasses can apply the same crop and mask after
 * their own scaling.
 */
package app.thumbnail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.DraviNoApp
import app.core.Newspaper
import app.downloadstate.NewspaperOpenDialog
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

open class RoundedThumbnail(newspaper: Newspaper, subscription: s00.a_2, baseUrl: String, thumbnailSize: Int, thumbnailScale: Int, freeIssuesEnabled: Boolean = false, enableSmart: Boolean = false, autoDownloadAllowed: Boolean = false, mode: NewspaperFilter.FilterMode = NewspaperFilter.FilterMode.All)
    : NewspaperOpenDialog(newspaper, subscription, baseUrl, thumbnailSize, thumbnailScale, freeIssuesEnabled, enableSmart, autoDownloadAllowed, mode) {

    /**
     * Read once per instance, in pixels.
     */
    private val cornerRadius = run {
        val context = DraviNoApp.getExistingInstance().appContext
        context.resources.getDimension(R.dimen.publications_cell_corner_radius)
    }

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        val scale = thumbnailSize.toFloat() / bitmap.width
        val height = (bitmap.height * scale).toInt()
        // A short image is stretched, not padded. Example: thumbnailSize 200 and a 400×500 bitmap
        // give height 250; with thumbnailScale 300 the result is 200×300.
        val bitmap = Bitmap.createScaledBitmap(bitmap, thumbnailSize, if (height >= thumbnailScale) height else thumbnailScale, false)
        return roundCorners(bitmap)
    }

    fun roundCorners(bitmap: Bitmap): Bitmap {
        // Keeps the top rows only; heights up to thumbnailScale pass through uncropped.
        val output = Bitmap.createBitmap(bitmap,0,0, bitmap.width, if (bitmap.height > thumbnailScale) thumbnailScale else bitmap.height)
        // ARGB_8888 carries the alpha that makes the corners transparent.
        val result = Bitmap.createBitmap(output.width,
                output.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        val paint = Paint()
        val rect = Rect(0, 0, output.width, output.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        // Clears to transparent, so everything outside the rounded rect ends with alpha 0.
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        // SRC_IN keeps the bitmap only where the rounded rect drew, cutting off the corners.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(output, rect, rect, paint)
        // Detaches the canvas from the result bitmap before returning it.
        canvas.setBitmap(null)
        return result
    }
}
