package loading

import androidx.media3.common.PlaybackException

/** Told when playback fails; [Listener] and [Event] are the kinds of callers that report it. */
interface Loader {
    fun onPlayerError(error: PlaybackException)

    interface Listener

    interface Event
}
