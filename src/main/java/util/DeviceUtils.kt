package util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import app.feed.FeedViewHolderFactory

/** Screen facts of the device, as the order screen sizes its views by them. */
object DeviceUtils {
    /** Pixels per density-independent pixel (set at start-up). */
    @JvmStatic
    val density: Float
        get() = FeedViewHolderFactory.density

    /** The usable display size in pixels; 0 x 0 without a context. */
    @JvmStatic
    fun getDisplaySize(context: Context?): Point =
        if (context == null) Point() else FeedViewHolderFactory.getDisplaySize(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int =
        if (context == null) 0 else FeedViewHolderFactory.getStatusBarHeight(context)

    /** A small or normal screen (a phone), as the configuration's screen layout tells. */
    @JvmStatic
    fun isSmallScreen(): Boolean {
        val size = FeedViewHolderFactory.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL || size == Configuration.SCREENLAYOUT_SIZE_NORMAL
    }

    @JvmStatic
    fun dpToPx(value: Int): Int = FeedViewHolderFactory.dpToPx(value)
}
