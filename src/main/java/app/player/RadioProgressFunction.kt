/*
 * Serves two roles chosen by constructor. For a RadioViewModel, it sends the current progress
 * together with the time remaining on the view model's command channel. For any other receiver, it
 * forwards a Throwable to i1_2.a.
 */
package app.player

import androidx.lifecycle.viewModelScope
import app.flowutils.send as sendValue
import kotlin.math.max
import y40.i1_2

class RadioProgressFunction private constructor(
    val kind: Int,
    val receiver: Any,
) : Function1<Any?, Unit> {

    constructor(viewModel: RadioViewModel) : this(0, viewModel)

    /**
     * Any receiver that is not a RadioViewModel takes this constructor, so it must be an i1_2 or
     * invoke fails its cast.
     */
    constructor(handler: Any) : this(1, handler)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val progress = (value as Number).toInt()
                val radio = receiver as RadioViewModel
                val duration = radio.duration
                // Remaining is clamped at 0, and a duration still at 0 gives 0. For duration 125
                // and progress 40, the pair is (40, 85); for progress 130, it is (130, 0).
                val remaining = if (duration == 0) {
                    0
                } else {
                    max(0, duration - progress)
                }
                // The pair is sent in the view model's scope, so sending stops once that scope is
                // cleared.
                radio.commandChannel.sendValue(radio.viewModelScope, Pair(progress, remaining))
            }
            else -> (receiver as i1_2).a(value as Throwable)
        }
    }
}
