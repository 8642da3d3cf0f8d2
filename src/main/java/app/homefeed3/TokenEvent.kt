package app.homefeed3

import base.viewmodel.NavigationEvent

sealed interface TokenEvent : NavigationEvent {
    object Empty : TokenEvent

    /** The feed should ask the service again for its newest token (an action mode ended). */
    object Reload : TokenEvent

    /**
     * Events compare by lastToken alone, so repeating the same token gives an equal event.
     */
    class OnLastTokenProvided(val lastToken: String) : TokenEvent {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnLastTokenProvided) return false

            if (lastToken != other.lastToken) return false

            return true
        }

        override fun hashCode(): Int {
            return lastToken.hashCode()
        }

        override fun toString(): String {
            return "OnLastTokenProvided(lastToken=$lastToken)"
        }
    }

}
