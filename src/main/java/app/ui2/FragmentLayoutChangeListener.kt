/*
 * Passes the view's new size to the flow's article preview layout manager whenever its width or
 * height changes.
 */
package app.ui2

import android.view.View
import com.evsanor.dravino.android.flow.base.FlowRouterFragment

class FragmentLayoutChangeListener(val owner: FlowRouterFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Only size differences count, so a move with unchanged size is ignored.
        if (top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
            val w = right - left
            // Zero or negative sizes are skipped, so setSize only receives positive dimensions.
            if (w > 0) {
                val h = bottom - top
                if (h > 0) {
                    with(owner.flowViewModel.articlePreviewLayoutManager) {
                        setSize(owner.context, w, h)
                    }
                }
            }
        }
    }
}
