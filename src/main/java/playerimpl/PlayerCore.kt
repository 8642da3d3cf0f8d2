package playerimpl

/**
 * The core of the media player; [wrappingPlayer] is the player object its listeners are given.
 */
open class PlayerCore(@JvmField val wrappingPlayer: androidx.media3.common.Player) {
    companion object {
        /**
         * Playing means ready (state 3), asked to play, and not held back by a suppression
         * reason (0 = none).
         */
        @JvmStatic
        fun isPlaying(state: PlayerState): Boolean =
            state.playbackState == 3 && state.playWhenReady && state.playbackSuppressionReason == 0
    }
}
