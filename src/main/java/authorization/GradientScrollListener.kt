/*
 * Reruns the supplied gradient-adjusting callback on every scroll change of the observed view
 * tree.
 */
package authorization

import android.view.ViewTreeObserver

class GradientScrollListener(
    private val adjustGradientBackground: () -> Unit,
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        adjustGradientBackground()
    }
}
