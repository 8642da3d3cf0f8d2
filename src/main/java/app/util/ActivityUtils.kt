package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Finds the activity behind a context. */
class ActivityUtils {
    companion object {
        /** The activity [context] belongs to (unwrapping context wrappers). */
        fun getActivity(context: Context): Activity {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is Activity) {
                    return current
                }
                current = current.baseContext
            }
            throw IllegalArgumentException("The context belongs to no activity")
        }
    }
}
