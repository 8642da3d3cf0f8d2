package app.speed

import app.player2.SpeechPlayer as RadioSpeechPlayer

/**
 * What the speech engine tells the radio's speech player ([outer]): a new utterance starts, or the
 * playback position or length changed.
 */
abstract class Listener(@JvmField val outer: RadioSpeechPlayer) {
    abstract fun onPlaybackChanged()

    /** An utterance starts; the position is read from the engine's timer when needed. */
    open fun onSegmentStart() {}
}
