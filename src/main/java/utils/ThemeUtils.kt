package utils

import android.content.Context
import android.content.res.Configuration

/**
 * Theme state of the running configuration.
 */
object ThemeUtils {
    /**
     * True when the context shows the dark (night) theme.
     */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
