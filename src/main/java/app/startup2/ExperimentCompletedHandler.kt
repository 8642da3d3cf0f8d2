/*
 * Records an onboarding status in the shared status controller, then either ends the splash or
 * shows the onboarding intro.
 */
package app.startup2

import app.model.CompletionStatus
import app.model.OnboardingStatusController
import com.evsanor.dravino.android.oem.SplashViewModel
import com.evsanor.dravino.android.oem.ViewState

class ExperimentCompletedHandler(private val splashController: SplashViewModel): (CompletionStatus) -> Unit{

    override fun invoke(status: CompletionStatus) {
        OnboardingStatusController.getInstance().setStatus(status)
        // Only completed or cancelled/aborted end the splash; every other status, unknown
        // included, switches the UI to the intro.
        if (status == CompletionStatus.COMPLETED || status == CompletionStatus.CANCELLED_OR_ABORTED) {
            splashController.finishSplash()
        } else {
            splashController.uiState.value = ViewState.OnboardingIntro()
        }
    }
}
