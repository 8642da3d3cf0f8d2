package theme

import android.content.Context
import android.util.TypedValue

/**
 * Reads colours from the current theme.
 */
object ThemeColors {
    /** The colour the theme gives the attribute; 0 (transparent) when the theme doesn't set it. */
    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            return 0
        }
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
