package radio

import playback.PlaybackInfo

/** One-off events of a station radio's player, sent through [RadioViewModel.sendEvent]. */
sealed interface RadioPlayerEvent {

    /** The player reported what it plays now. */
    data class Playback(val playback: PlaybackInfo) : RadioPlayerEvent
}
