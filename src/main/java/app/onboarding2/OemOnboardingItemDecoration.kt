/*
 * Adds the base spacing around onboarding list items. The item directly before a big header gets
 * no offsets, unless its view is an instance of a listed class.
 */
package app.onboarding2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration.SpacingItemDecoration
import app.onboarding3.OnboardingItem
import onboarding2.OnboardingAdapter as OemOnboardingAdapter

class OemOnboardingItemDecoration(spacing: Int) :
    SpacingItemDecoration(spacing) {

    /** Views of these classes (the section headers) keep their offsets even above a big header. */
    var allowOffsetForSpecialViewType: List<Class<*>> = emptyList()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter as OemOnboardingAdapter
        val position = parent.getChildAdapterPosition(view)
        // Example: for position 3 the item at 4 is checked. For the last item, nextPos equals
        // itemCount, so nothing is hidden.
        val nextPos = position + 1
        // No spacing above a big header
        val hideDecoration =
            nextPos >= 0 && nextPos < adapter.itemCount && (adapter.getItem(nextPos) as? OnboardingItem.HeaderItem)?.headerType == OnboardingItem.HeaderType.Big

        if (!hideDecoration || allowOffsetForSpecialViewType.any { it.isInstance(view) }) {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
