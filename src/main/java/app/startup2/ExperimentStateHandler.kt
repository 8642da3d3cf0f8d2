package app.startup2

import app.model.CompletionStatus
import app.model.OnboardingStatusApi
import com.evsanor.dravino.android.oem.SplashViewModel
import com.evsanor.dravino.android.oem.ViewState
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Ends the onboarding experiment with the status the server reported: the experiment flags are
 * reset so the intro is shown, the status is sent back, and the splash then reports a login.
 */
class ExperimentStateHandler(
    private val splashController: SplashViewModel
) : (CompletionStatus) -> Unit {

    override fun invoke(status: CompletionStatus) {
        // Resets splash and experiment flags so the intro is shown and the splash is not treated
        // as passed.
        splashController.userSettings.apply {
            statePrefs.edit()
                .putBoolean("show_onboarding_experiment_state", false)
                .putBoolean("is_splash_passed", false)
                .apply()
            isNeedShowOnboardingIntro = true
        }

        // The result is handled on the main thread because it updates the splash view model.
        splashController.disposables.add(
            OnboardingStatusApi.send(status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ splashController.uiState.value = ViewState.LoginSuccess() }, { splashController.uiState.value = ViewState.LoginSuccess() })
        )
    }
}
