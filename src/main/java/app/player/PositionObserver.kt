package app.player

import androidx.lifecycle.Observer

/**
 * Keeps the view model's playback position (seconds) in step with the radio session.
 */
class PositionObserver(private val viewModel: RadioViewModel) : Observer<Int> {
    override fun onChanged(value: Int) {
        viewModel.playbackPosition = value
    }
}
