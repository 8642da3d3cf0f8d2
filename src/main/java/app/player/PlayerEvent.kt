/*
 * Lists the state values the radio player posts to its observers. Each is a data class, so events
 * with equal payloads compare equal.
 */
package app.player

import app.events.ArticleChangedEvent

interface PlayerEvent {

    data class PlaybackState(val isPlaying: Boolean) : PlayerEvent

    data class Buffering(val isBuffering: Boolean) : PlayerEvent

    /**
     * Defaults to enabled, which is how a new data provider posts it.
     */
    data class TimelineState(val isEnabled: Boolean = true) : PlayerEvent

    data class Duration(val value: Int) : PlayerEvent

    data class PlaybackRateChanged(val value: Int) : PlayerEvent

    data class ArticleChanged(val event: ArticleChangedEvent) : PlayerEvent
}
