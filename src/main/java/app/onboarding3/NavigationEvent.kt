package app.onboarding3

import app.core.Event

/**
 * Sealed, so a when over these events needs no else branch.
 */
sealed class NavigationEvent : Event() {
    /**
     * isSkipped separates a skipped onboarding from a completed one for the same destination.
     */
    data class Finish(val destination: String, val isSkipped: Boolean) : NavigationEvent()
}
