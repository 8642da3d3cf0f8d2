@file:JvmName("ScreenMetrics")

package display

import android.content.Context
import android.graphics.Point

/**
 * The screen measures the library and payment views use, in the call forms they use; the
 * measures themselves are app.util's.
 */

/** This many dp in device pixels, rounded to the nearest pixel. */
fun Int.dpToPx(): Int = app.util.dpToPx(this)

/** The full size of the default display of [context] in pixels, system bars included. */
fun getRealScreenSize(context: Context): Point = app.util.getRealScreenSize(context)

/** True on large screens and up (tablets), where the app shows its tablet layouts. */
fun isSdkAtLeastThree(): Boolean = app.util.isSdkAtLeastThree()
