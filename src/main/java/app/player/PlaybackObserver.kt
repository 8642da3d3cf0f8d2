package app.player

import androidx.lifecycle.Observer

/**
 * Kind 0: the radio session asked for a text-to-speech language that is not installed; the radio
 * screen offers to download it or to read in English.
 */
class PlaybackObserver(private val fragment: RadioFragment, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            CompositeLambda(fragment, 0).invoke(value)
        }
    }
}
