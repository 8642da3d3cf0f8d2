package playback

import tracks.TrackInfo

/** The player engine: its current tracks, read on the player's thread only. */
interface PlayerEngine {
    /** Fails when called from another thread than the player's. */
    fun checkThread()

    val trackInfo: TrackInfo
}
