package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps views clear of the system bars when the window draws under them.
 */
object InsetUtils {
    /**
     * Pads the bottom of view by the height of the navigation bar, on top of its own padding.
     */
    @JvmStatic
    fun applyBottomInset(view: View?) {
        if (view == null) {
            return
        }
        val basePadding = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, basePadding + bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
