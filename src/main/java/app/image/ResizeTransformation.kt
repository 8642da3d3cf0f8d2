package app.image

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class ResizeTransformation(
    val width: Int,
    val height: Int
) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Scales to the fixed width and height given here, ignoring outWidth and outHeight,
        // without filtering.
        return Bitmap.createScaledBitmap(toTransform, width, height, false)
    }

    /**
     * The class id and target size are written to the cache key, so differently sized instances
     * get distinct keys for the same source.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update("app.image.ResizeTransformation($width,$height)".toByteArray(Charsets.UTF_8))
}
