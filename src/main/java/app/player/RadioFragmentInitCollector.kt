/*
 * Keeps the player's seek bar and its elapsed and remaining labels in step with a flow of number
 * pairs, collecting only while the lifecycle owner is resumed.
 */
package app.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun RadioFragment.collectInitState(
    lifecycleOwner: LifecycleOwner,
    stateFlow: Flow<Pair<Number, Number>>,
) {
    // Suspends until the owner is destroyed, restarting collection each time it reaches RESUMED.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        stateFlow.collectLatest {
            // The position and the time left, in seconds (RadioProgressFunction), as the seek bar
            // counts them.
            val milliseconds =  it.first.toInt()
            val duration =  it.second.toInt()

            // Fractions are dropped by toInt; a position above the bar's max, say 305 with max
            // 300, leaves the bar and elapsed label as they were, while the remaining label still
            // updates.
            if (milliseconds <= binding.progress.max) {
                binding.progress.progress = milliseconds
                binding.elapsed.text = milliseconds.formatTime()
            }

            binding.remaining.text = duration.formatTime()
        }
    }
}
