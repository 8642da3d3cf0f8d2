/*
 * Rebuilds the fragment's dialog buttons through setupDialogButtons on every layout change of the
 * observed view, ignoring the old and new bounds it receives.
 */
package authorization

import android.view.View

class LayoutChangeListener(fragment: AuthorizationFragment) : View.OnLayoutChangeListener {

    private val fragment: AuthorizationFragment =
        fragment

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        with(fragment) {
            setupDialogButtons()
        }
    }
}
