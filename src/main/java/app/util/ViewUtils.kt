package app.util

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.WindowManager

/** View and screen helpers of the catalog and order screens. */
object ViewUtils {
    /** The platform supports multi-window (Android 7 and later), so the window may be any shape. */
    @JvmStatic
    fun hasNewerSdk(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /** The display size in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        return point
    }

    /** Takes the view out of the layout. */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }
}
