package app.onboarding3

/**
 * The state of the onboarding's continue button, as the onboarding screen reads it: hidden, a
 * "continue" button (something is selected) or a "skip"/"done" button (nothing selected);
 * [shouldDemonstrate] shows the done label. The selection the view model publishes
 * ([SelectionState]) is this state: its cases take these roles.
 */
sealed class ContinueButtonState {
    interface Hidden

    interface Continue {
        val shouldDemonstrate: Boolean
    }

    interface Done {
        val shouldDemonstrate: Boolean
    }
}
