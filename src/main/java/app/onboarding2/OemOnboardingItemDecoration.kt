package app.onboarding2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration.SpacingItemDecoration
import app.onboarding3.OnboardingItem
import com.evsanor.dravino.android.oem.onboarding.adapter.OemOnboardingAdapter

class OemOnboardingItemDecoration(spacing: Int) :
    SpacingItemDecoration(spacing) {

    /**
     * Offsets belong to the row above a big header, so the check looks at the next position, not
     * this one.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter as OemOnboardingAdapter
        val position = RecyclerView.L(view)
        val nextPos = position + 1
        // No spacing above a big header
        val hideDecoration =
            nextPos >= 0 && nextPos < adapter.itemCount && (adapter.getItem(nextPos) as? OnboardingItem.HeaderItem)?.headerType == OnboardingItem.HeaderType.Big

        if (!hideDecoration) {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
