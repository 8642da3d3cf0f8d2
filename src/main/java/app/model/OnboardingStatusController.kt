package app.model

import app.DraviNoApp
import app.model.CompletionStatus.CANCELLED_OR_ABORTED
import app.model.CompletionStatus.COMPLETED
import com.evsanor.dravino.android.core.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2

/**
 * Keeps the persisted onboarding flags in step with the server status and reports whether the
 * intro should be shown.
 */
class OnboardingStatusController {

    val disposables = CompositeDisposable()

    /** Told whether the onboarding was skipped (cancelled or aborted); nothing listens by default. */
    var statusListener: (Boolean) -> Unit = {}

    fun syncStatus(needShowIntro: Boolean) {
        // Passed onboarding wins over the intro flag; only when neither applies is the status left
        // unknown.
        val onboardingStatus =
            if (DraviNoApp.getExistingInstance().userSettings.isOnboardingPassed) {
                COMPLETED
            } else if (needShowIntro) {
                CANCELLED_OR_ABORTED
            } else {
                CompletionStatus.UNKNOWN
            }

        // An unknown status is never sent to the server.
        if (onboardingStatus != CompletionStatus.UNKNOWN) {
            disposables.add(
                OnboardingStatusApi.send(onboardingStatus).onErrorComplete().subscribe()
            )
        }
        if (needShowIntro) {
            statusListener(needShowIntro)
        }
    }

    /**
     * Both branches clear the show-onboarding flags; only the passed flag differs, true for
     * completed and false for anything else.
     */
    fun setStatus(status: CompletionStatus) {
        DraviNoApp.getExistingInstance().userSettings.apply {
            statePrefs.edit().putBoolean("need_show_onboarding", false).apply()
            setNeedShowOnboardingIntro(false)
            statePrefs.edit().putBoolean("is_onboarding_passed", status == COMPLETED).apply()
            updateBannerRotationDates()
        }
        // The listener receives true only for a cancelled or aborted status.
        statusListener(status == CANCELLED_OR_ABORTED)
    }

    companion object {
        private val instance = OnboardingStatusController()

        @JvmStatic
        fun getInstance(): OnboardingStatusController = instance

        /**
         * Fetches the server status of [service] and hands it to [completion] on the main thread;
         * the request belongs to [disposables]. A null service completes at once with UNKNOWN.
         */
        @JvmStatic
        fun fetchStatus(service: Service?, disposables: CompositeDisposable, completion: (CompletionStatus) -> Unit) {
            if (service == null) {
                completion(CompletionStatus.UNKNOWN)
                return
            }
            disposables.add(
                OnboardingStatusApi.request(service)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ status -> completion(status) }, { error -> Logger2.errorLogger.e(error, "onboardingStatus") })
            )
        }
    }
}
