/*
 * Measures an empty layout node by taking the largest width and height its constraints allow and
 * placing nothing. Shared instances of the policy and its no-op placement block let every caller
 * reuse the same objects.
 */
package app.transfer

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Lambda

public class FillMeasurePolicy public constructor() : MeasurePolicy {
    override public fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult = layout(
        width = constraints.maxWidth,
        height = constraints.maxHeight,
        alignmentLines = emptyMap(),
        placementBlock = placement
    )

    /**
     * Placement block that does nothing, since the node has no children to place.
     */
    public class PlaceLambda : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {
        override fun invoke(instance: Placeable.PlacementScope) {}
        public companion object {
            public val instance: PlaceLambda = PlaceLambda()
        }
    }
    public companion object {
        public val instance: FillMeasurePolicy = FillMeasurePolicy()
        public val placement: PlaceLambda = PlaceLambda.instance
    }
}
