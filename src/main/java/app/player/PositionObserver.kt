package app.player

import androidx.lifecycle.Observer

/**
 * Keeps the view model's playback position (seconds) in step with the radio session and hands the
 * position and the time left to the screen's progress bar (RadioProgressFunction).
 */
class PositionObserver(private val viewModel: RadioViewModel) : Observer<Int> {
    private val progress = RadioProgressFunction(viewModel)

    override fun onChanged(value: Int) {
        viewModel.playbackPosition = value
        progress.invoke(value)
    }
}
