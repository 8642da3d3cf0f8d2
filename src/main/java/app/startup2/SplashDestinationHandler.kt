/*
 * Decides where the splash goes once the onboarding status is known. A known status first updates
 * the stored onboarding flags, may report a derived status to the backend, and tells the status
 * controller whether the splash was skipped. Then, for every status, GDPR consent, the
 * splash-passed flag and the build parameters choose one result: the GDPR step, authorization, a
 * sign-up or home destination, the onboarding intro, or finishing the splash.
 */
package app.startup2

import app.DraviNoApp
import app.factory.CommonUtils
import app.model.CompletionStatus
import app.model.OnboardingStatusController
import com.evsanor.dravino.android.oem.SplashViewModel
import com.evsanor.dravino.android.oem.ViewState
import logging.Logger
import prefs.putBoolean

class SplashDestinationHandler(
    private val splashController: SplashViewModel
) : (CompletionStatus) -> Unit {

    override fun invoke(status: CompletionStatus) {
        // UNKNOWN skips the flag updates, the reporting and the listener call, and goes straight
        // to routing.
        if (status != CompletionStatus.UNKNOWN) {
            val controller = OnboardingStatusController.getInstance()
            val settings = DraviNoApp.getExistingInstance().userSettings
            // Status to report to the backend, if any
            var analyticsStatus: CompletionStatus? = null
            val isSplashSkipped: Boolean
            when (status) {
                CompletionStatus.COMPLETED -> {
                    val currentSettings = DraviNoApp.getExistingInstance().userSettings
                    val prefs = currentSettings.statePrefs
                    // Completed clears the need-to-show flags, records onboarding as passed and
                    // notifies the settings; it reports nothing.
                    prefs.edit().putBoolean("need_show_onboarding", false).apply()
                    currentSettings.isNeedShowOnboardingIntro = false
                    prefs.edit().putBoolean("is_onboarding_passed", true).apply()
                    currentSettings.onOnboardingStateChanged()
                    isSplashSkipped = false
                }
                CompletionStatus.CANCELLED_OR_ABORTED -> {
                    val currentSettings = DraviNoApp.getExistingInstance().userSettings
                    currentSettings.statePrefs.edit().putBoolean("need_show_onboarding", false).apply()
                    currentSettings.isNeedShowOnboardingIntro = false
                    currentSettings.onOnboardingStateChanged()
                    // A cancel after an earlier pass is reported as completed. A cancel before any
                    // pass skips the splash and reports nothing.
                    if (settings.isOnboardingPassed) {
                        analyticsStatus = CompletionStatus.COMPLETED
                        isSplashSkipped = false
                    } else {
                        isSplashSkipped = true
                    }
                }
                CompletionStatus.NOT_COMPLETED -> {
                    // If onboarding was passed, COMPLETED is reported and the splash is not
                    // skipped. With the experiment off, nothing happens. With the experiment on
                    // and either need flag set, the splash is not skipped. Example: experiment on
                    // and both flags false, so CANCELLED_OR_ABORTED is sent and the listener gets
                    // true.
                    if (settings.isOnboardingPassed) {
                        analyticsStatus = CompletionStatus.COMPLETED
                        isSplashSkipped = false
                    } else if (!settings.isOnboardingExperimentEnabled) {
                        isSplashSkipped = false
                    } else {
                        val prefs = settings.statePrefs
                        if (prefs.getBoolean("need_show_onboarding", false)
                            || prefs.getBoolean("need_show_onboarding_intro", false)) {
                            isSplashSkipped = false
                        } else {
                            analyticsStatus = CompletionStatus.CANCELLED_OR_ABORTED
                            isSplashSkipped = true
                        }
                    }
                }
                else -> isSplashSkipped = false
            }

            // The report is fire-and-forget: success is ignored, errors are logged, and the
            // subscription is kept in the controller's disposables.
            analyticsStatus?.let {
                controller.disposables.add(
                    CommonUtils.sendOnboardingStatus(it)
                        .subscribe({}, { e -> Logger.logError(e) })
                )
            }

            controller.statusListener(isSplashSkipped)
        }

        var showGdpr = false
        val currentService = splashController.serviceManager.currentService()
        val registered = currentService?.isRegisteredUser ?: false
        val appConfig = splashController.appConfiguration
        val gdprEnabled = appConfig.oemBuildParams.showGdprConsentBanner
        val userSettings = splashController.userSettings
        val gdprAccepted = userSettings.statePrefs.getBoolean("GdprAccepted", false)

        // GDPR is shown only when the build enables the banner and no consent has been stored.
        if (gdprEnabled && !gdprAccepted) showGdpr = true

        // Mark splash as passed if user is logged in
        if (registered) {
            // A registered user is marked as splash-passed before routing, so the splash-login
            // branch below never catches them.
            userSettings.statePrefs.putBoolean("is_splash_passed", true)
        }

        when {
            // Order of checks: GDPR first, then splash login for users not yet passed when the
            // build shows it, then the remaining checks.
            showGdpr -> splashController.splashState.value = StartupStep.GDPR
            !userSettings.statePrefs.getBoolean("is_splash_passed", false)
                && appConfig.oemBuildParams.showSplashLogin -> splashController.showAuthorization()
            else -> {
                if (splashController.shouldShowSplash()) {
                    splashController.showAuthorization()
                } else {
                    // Sign-up routing needs all four conditions: an unregistered user, the
                    // experiment on, no splash login, and onboarding not passed.
                    val shouldNavigateToSignup = !registered
                        && userSettings.isOnboardingExperimentEnabled
                        && !appConfig.oemBuildParams.showSplashLogin
                        && !userSettings.isOnboardingPassed

                    if (shouldNavigateToSignup) {
                        val params = appConfig.oemBuildParams
                        // Sign-up applies only when the app is paid, registration is visible and
                        // authorization is mandatory. Example: a free app goes home even with
                        // mandatory authorization.
                        val destination = if (
                            !params.isFreeApp &&
                            !params.hideRegister &&
                            params.mandatoryAuthorization
                        ) "DESTINATION_SCREEN_SIGN_UP" else "DESTINATION_SCREEN_HOME"

                        splashController.uiState.value =
                            ViewState.Destination(destination)
                    } else if (
                        userSettings.isOnboardingExperimentEnabled
                        && userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)
                    ) {
                        splashController.uiState.value =
                            ViewState.OnboardingIntro()
                    } else {
                        splashController.finishSplash()
                    }
                }
            }
        }
    }
}
