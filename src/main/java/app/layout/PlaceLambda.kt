/*
 * Places the placeable with an offset on one axis only. If alignment is an Arrangement, x is 0 and
 * y is computed; otherwise y is 0 and x is computed. A NaN paddingStart switches the computed axis
 * from the fixed available value to a far-edge distance.
 */
package app.layout

import kotlin.jvm.internal.Lambda
import measure.Alignment
import measure.Arrangement
import measure.Placeable
import units.Dp

class PlaceLambda(
    val alignment: Alignment,
    val paddingStart: Float,
    val available: Int,
    val distanceToBaseline: Int,
    val offset: Int,
    val placeable: Placeable,
    val outerWidth: Int
) : Lambda<Unit>(1), Function1<Placeable.PlaceableScope, Unit> {
    override fun invoke(scope: Placeable.PlaceableScope) {
        val alignmentLine = this.placeable
        val baseline = this.alignment
        // Only one axis gets an offset; a NaN value measures it from the far edge instead.
        val absoluteOffset = if (baseline is Arrangement) 0
            else if (!Dp.areEqual(this.paddingStart, Float.NaN)) this.available
            else this.distanceToBaseline - this.offset - alignmentLine.width
        // For example, with an Arrangement, NaN paddingStart, outerWidth 100, offset 10 and height
        // 30, top is 60.
        val top = if (baseline !is Arrangement) 0
            else if (Dp.areEqual(this.paddingStart, Float.NaN)) this.outerWidth - this.offset - alignmentLine.height
            else this.available
        Placeable.PlaceableScope.place(scope, alignmentLine, absoluteOffset, top)
    }
}
