package com.evsanor.dravino.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import kotlin.math.max

/**
 * Measures its height as the tallest chain of children linked bottom-to-top, not as
 * ConstraintLayout's own result.
 */
class HomeFlowArticleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * ConstraintLayout with layout elements that are connected in chains couldn't take the correct height.
     * Instead of using the max height of chained views use its sum.
     * Example. If we have linear scheme
     * A top to contain parent; then
     * B top to A bottom; then
     * C top to B bottom; then
     * D top to C bottom; then
     * E top to D bottom and bottom to contain parent.
     * The overall height this layout should take: A + B + C + D + E
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val children: List<View> = (0 until childCount).map { i -> getChildAt(i) }

        children.forEach {
            if (it !is Guideline)
                // The first pass needs each child's natural height, so every non-Guideline child
                // is set to wrap its content.
                it.layoutParams.height = LayoutParams.WRAP_CONTENT
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val requiredHeight = children.fold(0) { requiredHeight: Int, it: View ->
            if (it is Guideline)
                // Guidelines have no height of their own and add nothing to a chain.
                return@fold requiredHeight

            var lp = it.layoutParams as LayoutParams
            var cumulativeHeight = it.measuredHeight + lp.topMargin + lp.bottomMargin

            // Walks bottomToTop links down the chain, adding heights. It stops at an id that is
            // not a child, such as the parent.
            while (lp.bottomToTop != LayoutParams.UNSET) {
                val next = children.firstOrNull { nextChild -> nextChild.id == lp.bottomToTop }
                if (next == null)
                    break
                lp = next.layoutParams as LayoutParams
                cumulativeHeight += next.measuredHeight + lp.topMargin + lp.bottomMargin
            }

            // Keeps the tallest chain. For example, chain A 10 + B 20 + C 30 = 60 against a lone
            // view of 40 gives 60.
            max(requiredHeight, cumulativeHeight)
        }

        children.forEach {
            if (it !is Guideline)
                // Height 0 is match-constraint, so in the second pass children fill their
                // constraints within the fixed height.
                it.layoutParams.height = 0
        }

        // The second pass uses exactly the summed height, whatever spec the parent passed in.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(requiredHeight + paddingTop + paddingBottom, MeasureSpec.EXACTLY))
    }
}
