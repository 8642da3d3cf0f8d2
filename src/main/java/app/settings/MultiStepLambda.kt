/*
 * Acts as one of two zero-argument callbacks, chosen by step. Step 0 launches resetActivation for
 * the fragment's view model on the IO dispatcher and returns Unit at once. Any other step returns
 * how far an AnchoredDraggableState has moved from its current anchor toward its target, as a
 * fraction held within 0..1.
 */
package app.settings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.lifecycle.viewModelScope
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
class MultiStepLambda(val receiver: Any, val step: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (step) {
            0 -> {
                val fragment = receiver as SettingsFragment
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    resetActivation(viewModel)
                }
                Unit
            }
            
            else -> {
                val state = receiver as AnchoredDraggableState<Any?>
                val track = state.anchors
                val rangeStart = track.positionOf(state.currentValue)
                val grossRange = track.positionOf(state.targetValue) - rangeStart
                
                // If the current and target anchors sit at almost the same position, 1 is returned
                // so the code never divides by a near-zero range.
                if (abs(grossRange) > 1.0E-6f) {
                    // For example, anchors at 0 and 200 with an offset of 50 give (50 - 0) / 200 =
                    // 0.25.
                    val fraction = (state.requireOffset() - rangeStart) / grossRange
                    // Values very close to the ends snap to 0 or 1
                    if (fraction < 1.0E-6f) {
                        return 0.0f
                    }
                    return if (fraction > 0.999999f) 1.0f else fraction
                }
                1.0f
            }
        }
    }
}
