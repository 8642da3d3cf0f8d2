/*
 * Maps start and end to left and right by layout direction; top and bottom don't depend on
 * direction.
 */
package foundation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/** Fixed paddings in dp for each side, the same in both layout directions. */
class PaddingValuesImpl(val start: Float, val top: Float, val end: Float, val bottom: Float) : PaddingValues {
    /**
     * In right-to-left layouts the left side is the end: start 8 and end 16 give left 16.
     */
    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp =
        Dp(if (layoutDirection == LayoutDirection.Ltr) start else end)

    override fun calculateTopPadding(): Dp = Dp(top)

    /**
     * Mirrors the left side, so right-to-left gives start.
     */
    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp =
        Dp(if (layoutDirection == LayoutDirection.Ltr) end else start)

    override fun calculateBottomPadding(): Dp = Dp(bottom)
}
