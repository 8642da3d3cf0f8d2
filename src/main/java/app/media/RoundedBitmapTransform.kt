package app.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import java.security.MessageDigest

/**
 * Scales the image to a fixed width of 200 and crops it to at most 200 pixels high from the top
 * edge.
 */
class RoundedBitmapTransform : com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {

    /**
     * Adds nothing to the cache key, so all instances share cached results.
     */
    override fun updateDiskCacheKey(p0: MessageDigest) {
    }

    private val width: Int = 200
    private val height: Int = 200

    /**
     * The requested outWidth and outHeight are ignored; the output is always 200 wide. For example
     * a 400x300 source scales to 200x150, is stretched to 200x200, and is not cropped.
     */
    override fun transform(
        pool: com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {

        // Calculate the scaling factor to fit the width
        val scaleFactor = width.toFloat() / toTransform.width

        // Calculate the new height based on the scaling factor
        val scaledHeight = (toTransform.height * scaleFactor).toInt()
        // Ensure the scaled height is at least the requested crop height
        val newWidth = width
        // Short images are stretched vertically to the full height rather than padded.
        val newHeight = if (scaledHeight < height) height else scaledHeight
        // Resize the original bitmap to the new dimensions
        val resizedBitmap = Bitmap.createScaledBitmap(toTransform, newWidth, newHeight, false)

        // Calculate the actual crop height based on the resized bitmap
        val cropHeight = if (resizedBitmap.height <= height) resizedBitmap.height else height

        val xCor = 0
        val yCor = 0

        // Create a new bitmap cropped from the resized bitmap
        val bitmap = Bitmap.createBitmap(resizedBitmap, xCor, yCor, resizedBitmap.width, cropHeight)

        val output = Bitmap.createBitmap(
                bitmap.width, bitmap.height,
                Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        // A radius of zero gives square corners, so the mask covers the whole bitmap.
        val roundPx = 0f

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        // SRC_IN keeps bitmap pixels only where the shape was drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        // Detaches the canvas so the returned bitmap is no longer its drawing target.
        canvas.setBitmap(null)
        return output
    }
}
