/*
 * Runs work just before a view tree draws: type 0 sets a flag and posts a 200 ms delayed call on a
 * visibility tracker unless the flag is already set, and any other type runs a stored lambda.
 */
package app.tasks

import android.view.ViewTreeObserver
import org.prebid.mobile.rendering.models.CreativeVisibilityTracker

class PreDrawListener(val target: Any, val type: Int) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        when (type) {
            0 -> {
                val visibilityTracker = target as CreativeVisibilityTracker
                if (visibilityTracker.i) {
                    return true
                }
                visibilityTracker.i = true
                visibilityTracker.f.postDelayed(visibilityTracker.e, 200L)
            }

            else -> {
                (target as () -> Unit).invoke()
            }
        }
        // Returning true lets every draw proceed.
        return true
    }
}
