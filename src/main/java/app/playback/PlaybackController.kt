package app.playback

/** The player's listener surface for loading changes. */
class PlaybackController {
    interface Listener {
        fun onLoadingChanged(isLoading: Boolean)

        fun onIsLoadingChanged(isLoading: Boolean)
    }
}
