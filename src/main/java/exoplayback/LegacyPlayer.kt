package exoplayback

/** The older player's listener surface used here. */
class LegacyPlayer {
    interface Listener {
        fun onPlaybackSuppressionReasonChanged(reason: Int)
    }
}
