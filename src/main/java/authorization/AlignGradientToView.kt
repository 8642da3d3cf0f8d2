package authorization

import android.view.View

// Centers the gradient view vertically on the view it is aligned with.
class AlignGradientToView(
    private val viewToAlignWith: View,
    private val gradientView: View,
    private val alignToTop: Boolean,
) : () -> Unit {

    override fun invoke() {
        with(viewToAlignWith) {
            val windowLocation: IntArray = IntArray(2).apply {
                viewToAlignWith.getLocationInWindow(this)
            }

            // Top alignment uses the view's y within its parent; otherwise its vertical position
            // in the window.
            val startPoint =
                if (alignToTop) y
                else windowLocation[1].toFloat()

            // Subtracting half the gradient height centers it on the view; e.g. start 100,
            // height 40, gradient height 60 gives y = 90.
            gradientView.y = startPoint + height / 2 - gradientView.height / 2
        }
    }
}
