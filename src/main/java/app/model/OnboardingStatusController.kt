/*
 * Tracks whether the user has passed onboarding and keeps local user settings, the server and a
 * listener in step. The one shared instance is created by the companion object. On construction it
 * subscribes to service events on the main thread and keeps that subscription in disposables.
 * syncStatus derives a status from local settings and uploads it, setStatus writes local
 * preferences and notifies the listener, and fetchStatus asks the server and hands the result to a
 * callback on the main thread.
 */
package app.model

import app.DraviNoApp
import app.bundles3.CallbackAdapter
import app.cache.EventBus
import app.factory.CommonUtils
import app.model.CompletionStatus.CANCELLED_OR_ABORTED
import app.model.CompletionStatus.COMPLETED
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.analytics.customprofiles.CallbackConsumerAdapter
import com.evsanor.dravino.android.core.analytics.customprofiles.GeoConsumerAdapter
import com.evsanor.dravino.android.core.analytics.customprofiles.ProfileResultHandler
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import logging.Logger
import observers.ResultSubscriber
import app.events.ServiceEvent as SettingsAllViewModel
import ui.UiSchedulers

class OnboardingStatusController {

    /**
     * Holds the event subscription and every status upload started by syncStatus; nothing in this
     * class clears it.
     */
    val disposables = DisposableBag()
    /**
     * Fixed to a no-op since it is a val. It is invoked with true when the intro should show or
     * the status was cancelled.
     */
    val statusListener: (Boolean) -> Unit = NoOpBooleanConsumer

    init {
        disposables.add(
            EventBus.observe(SettingsAllViewModel::class.java).observeOn(UiSchedulers.mainThread()).subscribe(
                GeoConsumerAdapter(12,
                    ProfileResultHandler(this, 5)
                )
            )
        )
    }

    /**
     * Example: onboarding passed gives COMPLETED; not passed with needShowIntro gives
     * CANCELLED_OR_ABORTED; otherwise UNKNOWN, which is not sent.
     */
    fun syncStatus(needShowIntro: Boolean) {
        val onboardingStatus =
            if (DraviNoApp.getExistingInstance().userSettings.isOnboardingPassed) {
                COMPLETED
            } else {
                if (needShowIntro) {
                    CANCELLED_OR_ABORTED
                } else {
                    CompletionStatus.UNKNOWN
                }
            }

        if (onboardingStatus != CompletionStatus.UNKNOWN) {
            disposables.add(
                androidx.work.l_2.m(CommonUtils.sendOnboardingStatus(onboardingStatus))
            )
        }
        if (needShowIntro) {
            statusListener(needShowIntro)
        }
    }

    /**
     * Both branches clear need_show_onboarding and the intro flag; only is_onboarding_passed
     * differs. The listener receives true only for CANCELLED_OR_ABORTED.
     */
    fun setStatus(status: CompletionStatus) {
        if (status == COMPLETED) {
            DraviNoApp.getExistingInstance().userSettings.apply {
                statePrefs.edit().putBoolean("need_show_onboarding", false).apply()
                setNeedShowOnboardingIntro(false)
                statePrefs.edit().putBoolean("is_onboarding_passed", true).apply()
                updateBannerRotationDates()
            }
        } else {
            DraviNoApp.getExistingInstance().userSettings.apply {
                statePrefs.edit().putBoolean("need_show_onboarding", false).apply()
                setNeedShowOnboardingIntro(false)
                statePrefs.edit().putBoolean("is_onboarding_passed", false).apply()
                updateBannerRotationDates()
            }
        }
        statusListener(status == CANCELLED_OR_ABORTED)
    }

    companion object {
        /**
         * Built when the companion object is first initialized, so the event subscription starts
         * then.
         */
        private val _instance: OnboardingStatusController? = OnboardingStatusController()

        fun getInstance(): OnboardingStatusController {
            return _instance ?: throw Exception("OnboardingStatusController: _instance is null")
        }

        /**
         * A null service yields UNKNOWN synchronously. Otherwise the result arrives on the main
         * thread, and a null status throws at !!. Errors are only logged at debug level, and
         * completion is not called for them. The subscriber joins the caller's bag, so disposing
         * the bag cancels the request.
         */
        fun fetchStatus(service: Service?, disposable: DisposableBag, completion: (CompletionStatus) -> Unit) {

            if (service != null) {
                val single = CommonUtils(7).requestOnboardingStatus()
                    .observeOn(UiSchedulers.mainThread())
                val subscriber = ResultSubscriber(
                    CallbackConsumerAdapter(
                        15,
                        { status: CompletionStatus? -> completion(status!!) }
                    ),
                    CallbackAdapter(16, ErrorLogger)
                )
                single.subscribe(subscriber)
                disposable.add(subscriber)
            } else {
                completion(CompletionStatus.UNKNOWN)
            }
        }

        private object NoOpBooleanConsumer : (Boolean) -> Unit {
            override fun invoke(value: Boolean) = Unit
        }

        private object ErrorLogger : (Throwable) -> Unit {
            override fun invoke(e: Throwable) {
                Logger.tree.debug(e)
            }
        }
    }
}
