/*
 * Serves as the view model for an account screen, turning ScreenEvent actions into SettingsEffect
 * emissions while tracking the chosen Service in currentService. Construction subscribes to
 * event-bus service changes that have pressDisplay set and to reachability changes, and both emit
 * Clear. Every Rx subscription goes into disposables, which onCleared disposes. Confirm and
 * SignOut both end by running ActionRunnable with kind 0, which reads currentService, so a service
 * should be selected before either runs.
 */
package accounts

import app.analytics.CompositeAnalyticsTracker
import androidx.lifecycle.viewModelScope
import app.DraviNoApp
import app.auth2.AuthorizationManager
import app.cache.EventBus as RxBus
import accounts.AccountsEffect as SettingsEffect
import base.viewmodel.UiState
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import events.ServiceChangedEvent as ServiceEvent
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api.TrialEligibilityLoader
import app.core.ServiceReachability
import app.books2.ClientConfig
import base.viewmodel.BaseViewModel

class AccountPresenter(
    serviceReachability: ServiceReachability,
    trialEligibilityService: TrialEligibilityLoader,
    val analyticsTracker: CompositeAnalyticsTracker,
    val deviceAuthorizationManager: AuthorizationManager,
    val socialSignInManager: ClientConfig
) : BaseViewModel<ScreenEvent, UiState, SettingsEffect>() {

    /**
     * The app instance is only looked up on the first access to value, not when the presenter is
     * built.
     */
    val configLazy = lazy { DraviNoApp.getExistingInstance().hotspotController }

    val sessionLazy = lazy { DraviNoApp.getExistingInstance().serviceManager }
    /**
     * This is set by ServiceSelected (only for ids the session knows) and by bus events, and
     * cleared by Dismiss. Reset, Confirm, Refresh and ActionRunnable kind 0 read it.
     */
    var currentService: Service? = null

    val disposables = CompositeDisposable()

    init {
        disposables.add(
            RxBus.listen(ServiceEvent::class.java)
                .filter { it.service.pressDisplay }
                .subscribe {
                    currentService = it.service
                    sendEffect(SettingsEffect.Clear)
                }
        )
        disposables.add(serviceReachability.observeReachability { sendEffect(SettingsEffect.Clear) })
        // Forces an immediate reachability check
        serviceReachability.refreshReachability()
        analyticsTracker.stopReading()
    }
    override fun onCleared() {
        disposables.dispose()
    }

    override fun createInitialState(): UiState = UiState.Noop

    override fun handleAction(action: ScreenEvent) {
        when (action) {
            is ScreenEvent.ServiceSelected -> {
                val service = action.service
                // A null service, or one whose id findById cannot resolve, emits Clear instead of
                // opening details.
                if (service != null && sessionLazy.value.findById(service.id) != null) {
                    currentService = service
                    sendEffect(SettingsEffect.OnDetailsOpen(service.id))
                } else {
                    sendEffect(SettingsEffect.Clear)
                }
            }
            ScreenEvent.Dismiss -> {
                currentService = null
            }
            ScreenEvent.Reset -> {
                // With no selected service, Reset emits nothing at all.
                if (currentService != null) {
                    sendEffect(SettingsEffect.Noop)
                }
            }
            ScreenEvent.Confirm -> {
                val request = RestRequest(currentService, "v1/accounts/current").apply {
                    method = "DELETE"
                }
                // The response is discarded. Deauthorization runs only after the DELETE completes.
                // LoadingEffect(false) fires on success, error or disposal, but Clear fires only
                // on success.
                disposables.add(
                    request.execute()
                        .ignoreElement()
                        .andThen(Completable.fromAction(ActionRunnable(this, 0)))
                        .doOnSubscribe { sendEffect(SettingsEffect.LoadingEffect(true)) }
                        .doFinally { sendEffect(SettingsEffect.LoadingEffect(false)) }
                        .subscribe { sendEffect(SettingsEffect.Clear) }
                )
            }
            ScreenEvent.SignOut -> {
                // Signs out of (deauthorizes) the selected service off the main thread, then
                // clears the screen.
                disposables.add(
                    Completable.fromAction(ActionRunnable(this, 0))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe { sendEffect(SettingsEffect.Clear) }
                )
            }
            ScreenEvent.Select -> {
                // This is the counterpart of ActionRunnable kind 0, which sets the same flag to
                // true before deauthorizing.
                analyticsTracker.setLoading2(false)
            }
            ScreenEvent.Refresh -> {
                // Emits OnDeauthorize with the selected service's device-account flag and name, or
                // nothing when no service is selected.
                currentService?.let {
                    sendEffect(
                        SettingsEffect.OnDeauthorize(
                            it.isDeviceAccount,
                            it.name
                        )
                    )
                }
            }
            is ScreenEvent.ActivityResult -> {
                // The hotspot controller receives only the result code, while socialSignInManager
                // gets the request code, result code and data.
                configLazy.value.handleActivityResult(action.resultCode)
                socialSignInManager.dispatchActivityResult(action.requestCode, action.resultCode, action.data)
            }
            ScreenEvent.Retry -> {
                // The sync runs on the IO dispatcher inside viewModelScope, so its lifetime is
                // tied to this view model.
                viewModelScope.launch(Dispatchers.IO) {
                    sessionLazy.value.synchronizeFavoriteServices()
                }
            }
        }
    }
}
