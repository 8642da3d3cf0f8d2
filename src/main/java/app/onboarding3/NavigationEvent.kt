package app.onboarding3

import app.core.Event

/**
 * Sealed, so a when over these events needs no else branch.
 */
sealed class NavigationEvent : Event() {
    /**
     * isSkipped separates a skipped onboarding from a completed one for the same destination.
     */
    data class Finish(val destination: String, val isSkipped: Boolean) : NavigationEvent() {
        companion object {
            /**
             * The form the onboarding's continue button posts: the screen it came from is the destination, and a
             * required login takes the second slot (result code 2, which Main.onSignInResult reads as a login attempt).
             */
            operator fun invoke(source: String, isNeedLogin: Boolean): Finish = Finish(destination = source, isSkipped = isNeedLogin)
        }
    }
}
