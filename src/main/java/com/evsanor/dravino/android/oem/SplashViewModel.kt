/*
 * Drives the splash screen's startup sequence and publishes the current step through splashState,
 * while uiState carries trial and subscription details and the login result. Construction decides
 * whether the splash can close at once, subscribes to two event-bus events on the main thread, and
 * starts a background load of session state. Those events lead to handleExperimentState and
 * onItemsLoaded, which fetch onboarding status, open registration, reload the session state or
 * close the splash. finishSplash stores a flag that the next construction reads to allow a quick
 * start. Every subscription and status fetch made here goes into one CompositeDisposable, and
 * onCleared disposes it.
 */
package com.evsanor.dravino.android.oem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.EventBus
import app.config.AppConfig
import app.config.UserPreferences
import app.layout.MultiHandler
import app.model.CompletionStatus
import app.model.OnboardingStatusController
import prefs.putBoolean
import app.startup2.ExperimentStateHandler
import app.startup2.SessionCallable
import app.startup2.StartupStep
import com.evsanor.dravino.android.core.ServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import app.events.ServiceEvent as SettingsAllViewModel
import storage.StorageEvent
import app.core.SubscriptionState as SubscriptionInfo

class SplashViewModel(
    val appConfiguration: AppConfig,
    val userSettings: UserPreferences,
    val serviceManager: ServiceManager
) : ViewModel() {
    /**
     * Also passed to OnboardingStatusController.fetchStatus, so status requests end with this view
     * model.
     */
    val disposables = CompositeDisposable()
    /**
     * finishSplash and showAuthorization check the current value before setting it, because
     * LiveData notifies observers even when the same value is set again.
     */
    val splashState = MutableLiveData<StartupStep>()
    /**
     * Written by loadLatestIssue with the session state and by LoginResultHandler after a login.
     */
    val uiState = MutableLiveData<ViewState>()

    override fun onCleared() {
        // Cancels the event-bus subscriptions, any pending session load and any status fetch added
        // to this set.
        disposables.dispose()
    }

    init {
        // True only when the app mode has a splash and no sign-in prompt is due. For example, a
        // registered user on the default service makes shouldShowSplash false, so this is true
        // whenever showSplash is set.
        val cmsDownloaded = appConfiguration.appMode.showSplash && !shouldShowSplash()
        val quickStart = cmsDownloaded && (userSettings.statePrefs.getBoolean("is_splash_passed", false) ||
                !appConfiguration.oemBuildParams.showSplashLogin) &&
                // A GDPR banner still due shows over the splash (SplashDestinationHandler), so the splash waits for it.
                !(appConfiguration.oemBuildParams.showGdprConsentBanner && !userSettings.statePrefs.getBoolean("GdprAccepted", false))
        // Closed lets the view skip the splash; Loading keeps it up until an event moves it on.
        splashState.value = if (quickStart) {
            StartupStep.Closed
        } else {
            StartupStep.Loading
        }
        // Events of the aliased SettingsAllViewModel type reload the session state through
        // onItemsLoaded.
        disposables.add(EventBus.observe(SettingsAllViewModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onItemsLoaded() })
        // Storage events decide between the onboarding check, registration and closing the splash.
        disposables.add(EventBus.observe(StorageEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleExperimentState() })
        // At start the reader is told of a trial that has ended or how many days of it remain.
        loadLatestIssue()
    }

    /**
     * With the onboarding experiment on, a logged-in user's status is fetched and passed to
     * ExperimentStateHandler, and a user who is not logged in goes to registration. With the
     * experiment off, the splash closes.
     */
    private fun handleExperimentState() {
        if (userSettings.isOnboardingExperimentState) {
            if (MultiHandler.isLoggedIn()) {
                val service = MultiHandler.currentService()
                OnboardingStatusController.fetchStatus(
                    service,
                    disposables,
                    ExperimentStateHandler(this)
                )
            } else {
                openOEMRegistration()
            }
        } else {
            finishSplash()
        }
    }

    /**
     * The flag is stored before the step changes, so it is saved even when the splash is already
     * Closed.
     */
    fun finishSplash() {
        userSettings.statePrefs.putBoolean("is_splash_passed", true)
        if (splashState.value != StartupStep.Closed) splashState.value = StartupStep.Closed
    }

    /** Ends the step the splash waits in (a prompt, a sign-in, a trial notice) and closes it. */
    fun moveToNextStep() {
        finishSplash()
    }

    /** Sign-in comes first when the build mandates it and no registered reader is signed in. */
    fun isSignInRequired(): Boolean =
        appConfiguration.oemBuildParams.mandatoryAuthorization && serviceManager.currentService()?.isRegisteredUser() != true

    /** Shows the sign-in step of the splash (see [Companion.showAuthorization]). */
    fun showAuthorization() = showAuthorization(this)

    /**
     * Outside the onboarding experiment, the session state is loaded again; inside it, nothing
     * happens here.
     */
    private fun onItemsLoaded() {
        if (!userSettings.isOnboardingExperimentState) loadLatestIssue()
    }

    companion object {
        /**
         * The guard keeps a repeated call from notifying observers again or moving the stored
         * time. That time is what the EveryDay and Once rules in shouldShowSplash compare against.
         */
        fun showAuthorization(me: SplashViewModel) {
            if (me.splashState.value != StartupStep.Authorization) {
                me.splashState.value = StartupStep.Authorization
                val now = System.currentTimeMillis()
                me.userSettings.statePrefs.edit().putLong("last_time_splash_login_shown", now).apply()
            }
        }
    }

    /**
     * Reports whether the splash sign-in prompt is due. A registered user, a build without splash
     * login, or a stored need_to_show_splash_login of false each give false before the frequency
     * rule is read.
     */
    fun shouldShowSplash(): Boolean {
        val service = serviceManager.defaultService
        if (service != null && service.isRegisteredUser()) {
            return false
        }
        val buildParams = appConfiguration.oemBuildParams
        if (!buildParams.showSplashLogin) {
            return false
        }
        val prefs = userSettings.statePrefs
        if (!prefs.getBoolean("need_to_show_splash_login", true)) {
            return false
        }
        val lastTimeShown = prefs.getLong("last_time_splash_login_shown", 0)
        return when (buildParams.splashScreenLoginFrequency) {
            AppConfig.SplashLoginFrequency.EveryTime -> true
            // Due once N whole days have passed since the last showing; with N = 2 that
            // is 172800000 ms. A stored 0 gives a huge gap, so it is due.
            AppConfig.SplashLoginFrequency.EveryDay -> (System.currentTimeMillis() - lastTimeShown) >= (86400000 * buildParams.splashScreenLoginFrequencyDays.toLong())
            // A stored time of 0 means the prompt was never shown, so it is due just this once.
            AppConfig.SplashLoginFrequency.Once -> lastTimeShown == 0L
            AppConfig.SplashLoginFrequency.Never -> false
        }
    }

    /**
     * With a splash, the user status is checked and the result is ignored by the empty listener.
     * Without a splash but with skipLoginForDeviceAccount, an anonymous login starts. Otherwise
     * nothing happens.
     */
    private fun openOEMRegistration() {
        val appMode = appConfiguration.appMode
        if (appMode.showSplash) {
            checkUserStatus { }
        } else if (appMode.skipLoginForDeviceAccount) {
            MultiHandler.loginAnonymous {}
        }
    }

    /**
     * The listener gets the fetched status while the experiment is on. Otherwise it gets UNKNOWN
     * at once, on the calling thread.
     */
    fun checkUserStatus(listener: (CompletionStatus) -> Unit) {
        if (userSettings.isOnboardingExperimentState) {
            val service = MultiHandler.currentService()
            OnboardingStatusController.fetchStatus(
                service,
                disposables,
                listener
            )
        } else {
            listener(CompletionStatus.UNKNOWN)
        }
    }

    /**
     * SessionCallable runs on the io scheduler, and its result is handled on the main thread,
     * where it is turned into a Loaded UI state.
     */
    fun loadLatestIssue() {
        val d = Single.fromCallable(SessionCallable())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state, _ ->
                // Without an active service (or its answer) there is no state to tell of.
                if (state == null) return@subscribe
                val subs = state.activeSubscriptions
                // When there are active subscriptions, the days count to the end date of the first
                // one. With none, it counts to the state's own expiryDate.
                val days = subs.takeIf { it.isNotEmpty() }?.let { SubscriptionInfo.daysUntil(Date(it.first().endDate)) }
                    ?: SubscriptionInfo.daysUntil(state.expiryDate)
                val expired = state.isExpired
                // False only when active subscriptions exist and the state is loaded. With no
                // subscriptions it is true, so subscribing is offered.
                val allowSubscribe = !(subs.isNotEmpty() && state.isLoaded)
                uiState.value = ViewState.Loaded(days, expired, allowSubscribe)
            }
        // Kept in the set so onCleared cancels a load that is still running.
        disposables.add(d)
    }
}
