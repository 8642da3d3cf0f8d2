/*
 * Maps media session playback states onto the radio view model. Paused and playing post the play
 * and buffering states, set isBound, and either record the pause time or resume the reading
 * helper. Buffering posts a buffering flag. State 0 only checks the registry, and every other
 * state is ignored.
 */
package app.player

import android.support.v4.media.session.PlaybackStateCompat
import app.media2.RadioRegistry

class PlaybackStateHandler(val receiver: RadioViewModel) : Function1<PlaybackStateCompat, Unit> {

    override fun invoke(state: PlaybackStateCompat) {
        // Numbers are PlaybackStateCompat constants: 0 STATE_NONE, 2 STATE_PAUSED, 3 STATE_PLAYING
        // and 6 STATE_BUFFERING.
        when (state.state) {
            0 -> {
                // a registered radio is never expected at this point
                if (RadioRegistry.getRadio() != null) throw NullPointerException()
            }
            2 -> {
                val helper = receiver.readingMapHelper
                // Pause clears both flags, so a pause during buffering also ends the buffering
                // indicator.
                receiver.postState(PlayerEvent.PlaybackState(isPlaying = false))
                receiver.postState(PlayerEvent.Buffering(isBuffering = false))
                receiver.isBound = false
                // pauseTime is stamped in wall-clock milliseconds at the moment the paused state
                // arrives.
                helper.pauseTime = System.currentTimeMillis()
            }
            3 -> {
                val helper = receiver.readingMapHelper
                receiver.postState(PlayerEvent.PlaybackState(isPlaying = true))
                receiver.postState(PlayerEvent.Buffering(isBuffering = false))
                // isBound tracks playing: true here and false on pause.
                receiver.isBound = true

                // a registered radio is never expected at this point
                if (RadioRegistry.getRadio() != null) throw NullPointerException()
                // The helper resumes only after the playing and buffering states are posted and
                // the registry check passes.
                helper.resume()
            }
            6 -> {
                // a registered radio is never expected at this point
                if (RadioRegistry.getRadio() != null) throw NullPointerException()
                // Only buffering sets isBuffering to true; paused and playing both reset it.
                receiver.postState(PlayerEvent.Buffering(isBuffering = true))
            }
        }
    }
}
