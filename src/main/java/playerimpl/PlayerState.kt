package playerimpl

/**
 * The state a player is in at one moment: its playback state (1 idle, 2 buffering, 3 ready,
 * 4 ended), whether it is asked to play, and the reason playback is held back (0 = none).
 */
class PlayerState(
    @JvmField val playbackState: Int,
    @JvmField val playWhenReady: Boolean,
    @JvmField val playbackSuppressionReason: Int,
)
