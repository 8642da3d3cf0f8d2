package app.onboarding3

/**
 * What the reader has chosen in the onboarding grid; [waitForServiceLoaded] delays acting on it
 * until the service is loaded (when editing an existing choice).
 */
sealed class SelectionState {
    object None : SelectionState()

    object LoginRequired : SelectionState()

    data class Default(val waitForServiceLoaded: Boolean) : SelectionState()

    data class Selected(val waitForServiceLoaded: Boolean) : SelectionState()
}
