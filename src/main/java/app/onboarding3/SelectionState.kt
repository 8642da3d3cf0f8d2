package app.onboarding3

/**
 * What the reader has chosen in the onboarding grid; [waitForServiceLoaded] delays acting on it
 * until the service is loaded (when editing an existing choice), and the button then reads "done".
 * Nothing to choose hides the continue button, a selection makes it "continue", no selection yet
 * makes it "skip"; a required login leaves the button as it is.
 */
sealed class SelectionState : ContinueButtonState() {
    object None : SelectionState(), ContinueButtonState.Hidden

    object LoginRequired : SelectionState()

    data class Default(val waitForServiceLoaded: Boolean) : SelectionState(), ContinueButtonState.Done {
        override val shouldDemonstrate: Boolean
            get() = waitForServiceLoaded
    }

    data class Selected(val waitForServiceLoaded: Boolean) : SelectionState(), ContinueButtonState.Continue {
        override val shouldDemonstrate: Boolean
            get() = waitForServiceLoaded
    }
}
