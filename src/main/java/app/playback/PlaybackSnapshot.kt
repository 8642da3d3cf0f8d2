package app.playback

/** The player's state at one moment, as its listeners are told it. */
class PlaybackSnapshot(@JvmField val isLoading: Boolean)
