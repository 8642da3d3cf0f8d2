package app.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager

/**
 * Screen measures for views and configuration: dp conversion with the system display metrics,
 * the real display size, and the size class of the screen.
 */

/** This many dp in device pixels, rounded to the nearest pixel. */
val Int.dpToPx: Int
    get() = dpToPx(this)

/** [dp] in device pixels, rounded to the nearest pixel. */
fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

/** [dp] in device pixels, as a float. */
fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/** The display's logical density (1.0 for mdpi, 3.0 for xxhdpi). */
val displayDensity: Float
    get() = Resources.getSystem().displayMetrics.density

/** Configuration.SCREENLAYOUT_SIZE_* of the screen: 1 small, 2 normal, 3 large, 4 xlarge. */
val screenSizeCategory: Int
    get() = Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

/** True on large screens and up (tablets), where the app shows its tablet layouts. */
fun isSdkAtLeastThree(): Boolean = screenSizeCategory >= Configuration.SCREENLAYOUT_SIZE_LARGE

/** The full size of the default display in pixels, system bars included. */
@JvmName("realScreenSizeOf")
fun Context.getRealScreenSize(): Point {
    val point = Point()
    @Suppress("DEPRECATION")
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
    return point
}

/** The full size of the default display in pixels, system bars included. */
fun getRealScreenSize(context: Context): Point = context.getRealScreenSize()
