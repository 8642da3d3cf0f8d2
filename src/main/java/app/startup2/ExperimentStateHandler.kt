/*
 * Handles an onboarding experiment event by resetting the stored splash and onboarding flags so
 * the intro is shown again. It then reports the status to the backend and passes the result to a
 * LoginResultHandler on the main thread.
 */
package app.startup2

import app.factory.CommonUtils
import app.model.CompletionStatus
import functions.ObservableDefaults
import logging.Logger
import com.evsanor.dravino.android.oem.LoginResultHandler
import com.evsanor.dravino.android.oem.SplashViewModel
import app.model.CompletionStatus as ExperimentEvent
import prefs.putBoolean

class ExperimentStateHandler(
    private val splashController: SplashViewModel
) : (ExperimentEvent) -> Unit {

    override fun invoke(value: ExperimentEvent) {
        // Matches on the raw value rather than the enum instance; a value with no matching
        // constant falls back to UNKNOWN.
        val status = CompletionStatus.values().find { it.value == value.value }
            ?: CompletionStatus.UNKNOWN

        splashController.userSettings.apply {
            statePrefs.putBoolean(
                "show_onboarding_experiment_state",
                false
            )
            statePrefs.edit().putBoolean(
                "is_splash_passed",
                false
            ).apply()
            isNeedShowOnboardingIntro = true
        }

        splashController.disposables.add(
            CommonUtils.sendOnboardingStatus(status)
                .observeOn(ObservableDefaults.MainScheduler())
                .subscribe(
                    LoginResultHandler(splashController)
                ) { e -> Logger.logError(e); splashController.moveToNextStep() }
        )
    }
}
