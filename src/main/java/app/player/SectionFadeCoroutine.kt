/*
 * Suspends for two seconds, then fades the view's alpha from 1 to 0 over one second at a constant
 * rate.
 */
package app.player

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun fadeSection(view: View) {
    delay(2000L)
    // The animator is created and started on the main dispatcher.
    withContext(Dispatchers.Main) {
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            .setDuration(1000L)
            .apply {
                interpolator = LinearInterpolator()
                start()
            }
    }
}
