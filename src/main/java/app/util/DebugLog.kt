package app.util

import android.util.Log

object DebugLog {
    /** Logs a formatted debug line under the tag. */
    @JvmStatic
    fun debug(tag: String, format: String, vararg args: Any?) {
        Log.d(tag, String.format(format, *args))
    }
}
