package app.transformations

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Fits a content-card banner image to the banner: it is scaled to fill the banner's frame and the
 * overflow is cut evenly from both sides.
 */
class BannerImageTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID)
    }

    override fun equals(other: Any?): Boolean = other is BannerImageTransformation

    override fun hashCode(): Int = ID_STRING.hashCode()

    private companion object {
        const val ID_STRING = "app.transformations.BannerImageTransformation"
        val ID = ID_STRING.toByteArray(Charsets.UTF_8)
    }
}
