/*
 * A layout node that insets its child by padding. measure rejects negative sides, shrinks the
 * incoming constraints by the total horizontal and vertical padding, and measures the child. It
 * reports the child size plus padding, clamped to the constraints, and PaddingPlaceLambda places
 * the child at the left and top padding. padding must be assigned before the first measure,
 * because reading an unset lateinit property throws.
 */
package app.layout

import kotlin.jvm.internal.Lambda
import measure.MeasureResult
import measure.MeasureScope
import measure.Measurable
import measure.Placeable
import modifier.Modifier
import node.LayoutModifier
import shapes.Shape
import units.Constraints

class PaddingModifier : Modifier.Node(), LayoutModifier {
    public lateinit var padding: PaddingValues
    override fun measure(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Long
    ): MeasureResult {
        val left = this.padding.calculateLeftPadding(measureScope.layoutDirection)
        val zero = 0f
        // A negative value on any one side aborts measurement.
        if (java.lang.Float.compare(left, zero) < 0 || java.lang.Float.compare(this.padding.calculateTopPadding(), zero) < 0
            || java.lang.Float.compare(this.padding.calculateRightPadding(measureScope.layoutDirection), zero) < 0
            || java.lang.Float.compare(this.padding.calculateBottomPadding(), zero) < 0
        ) {
            throw IllegalArgumentException("Padding must be non-negative")
        }
        // Each side is rounded separately, so the totals are whole pixels; for example, sides
        // rounding to 8 and 12 give a horizontal total of 20.
        val horizontal = measureScope.roundToPx(this.padding.calculateLeftPadding(measureScope.layoutDirection)) + measureScope.roundToPx(this.padding.calculateRightPadding(measureScope.layoutDirection));
        val vertical = measureScope.roundToPx(this.padding.calculateTopPadding()) + measureScope.roundToPx(this.padding.calculateBottomPadding());
        // The negative offsets take the padding away from the maximum size the child may use.
        val placeable = measurable.measure(Constraints.offset(-horizontal, -vertical, constraints));
        // For example, a child 100 wide with a horizontal total of 20 reports a width of 120,
        // unless the constraints cap it lower.
        return measureScope.layout(Constraints.constrainWidth(horizontal + placeable.width, constraints), Constraints.constrainHeight(vertical + placeable.height, constraints), Shape.empty, PaddingPlaceLambda(placeable, measureScope, this));
    }

    class PaddingPlaceLambda(
        val placeable: Placeable,
        val scope: MeasureScope,
        val modifier: PaddingModifier
    ) : Lambda<Unit>(1), Function1<Placeable.PlaceableScope, Unit> {
        /**
         * The padding is read again here rather than reused from measure, so the placement offset
         * follows the current padding value.
         */
        override fun invoke(placeableScope: Placeable.PlaceableScope) {
            Placeable.PlaceableScope.placeRelative(
                placeableScope,
                this.placeable,
                this.scope.roundToPx(this.modifier.padding.calculateLeftPadding(this.scope.layoutDirection)),
                this.scope.roundToPx(this.modifier.padding.calculateTopPadding())
            )
        }
    }
}
