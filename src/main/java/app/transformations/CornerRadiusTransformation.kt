/*
 * Redraws a bitmap as one rounded rectangle through a clamped bitmap shader, so the pixels outside
 * the corner arcs become transparent. The cache key, equals and hashCode all include both radii,
 * so Glide treats instances with different radii as different transformations.
 */
package app.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Rounds the four corners of a cover with the horizontal and vertical corner radii given in
 * pixels; the rest of the image is kept as it is.
 */
class CornerRadiusTransformation(
    private val radiusX: Float,
    private val radiusY: Float
) : BitmapTransformation() {

    /**
     * outWidth and outHeight are not used: the result always has the source bitmap's own width and
     * height.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // A bitmap reused from the pool may be marked opaque, and the cut corners need alpha to
        // stay transparent.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val canvas = Canvas(result)
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radiusX, radiusY, paint)
        canvas.setBitmap(null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID)
        // Both radii go into the key as two four-byte floats, radiusX first, so cached results
        // made with other radii are not reused.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radiusX).putFloat(radiusY).array())
    }

    override fun equals(other: Any?): Boolean =
        other is CornerRadiusTransformation && other.radiusX == radiusX && other.radiusY == radiusY

    override fun hashCode(): Int = ID_STRING.hashCode() * 31 + radiusX.hashCode() * 17 + radiusY.hashCode()

    private companion object {
        const val ID_STRING = "app.transformations.CornerRadiusTransformation"
        val ID = ID_STRING.toByteArray(Charsets.UTF_8)
    }
}
