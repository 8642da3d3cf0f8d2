package app.onboarding3

/**
 * The state of the onboarding's continue button; [shouldDemonstrate] shows the button's label
 * that explains the next step.
 */
sealed class ContinueButtonState {
    object Hidden : ContinueButtonState()

    data class Continue(val shouldDemonstrate: Boolean) : ContinueButtonState()

    data class Done(val shouldDemonstrate: Boolean) : ContinueButtonState()
}
