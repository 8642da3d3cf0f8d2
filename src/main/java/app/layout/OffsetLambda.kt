/*
 * Computes a start offset within free space. It returns 0 for left-to-right layouts and the whole
 * space otherwise; for example, space 40 gives 40 in right-to-left layouts.
 */
package app.layout

import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt
import units.LayoutDirection

class OffsetLambda(arity: Int) : Lambda<Int>(arity), Function2<Int, LayoutDirection, Int> {
    override fun invoke(space: Int, layoutDirection: LayoutDirection): Int {
        // Start bias, mirrored for right-to-left layouts
        return ((1 + (if (layoutDirection != LayoutDirection.Ltr) -1.0f * -1 else -1.0f)) * (space / 2.0f)).roundToInt()
    }

    companion object {
        @JvmField
        val instance = OffsetLambda(2)
    }
}
