/*
 * Forwards a status to the shared controller's setStatus, updating local preferences and notifying
 * the listener.
 */
package app.model

object StatusDispatcher : (CompletionStatus) -> Unit {
    override fun invoke(onboardingStatus: CompletionStatus) {
        OnboardingStatusController.getInstance().setStatus(onboardingStatus)
    }
}
