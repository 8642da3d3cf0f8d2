package authorization

import app.bundles3.CallbackAdapter
import app.analytics.CompositeAnalyticsTracker
import app.auth2.AuthorizationManager
import app.cache.EventBus
import app.callbacks.LambdaAdapter
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.net.RestRequest
import app.config.AppConfig
import app.config.DeviceId
import events.ServiceSelectedEvent
import app.homefeed.PigeonCallbackA
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.oauth.ServiceProvider
import app.books2.ClientConfig
import app.layout.MultiHandler
import tasks.DeviceAuthCallable
import base.viewmodel.BaseViewModel
import base.viewmodel.UiEvent
import base.viewmodel.UiState

/**
 * Holds the authorization screen's flags and handles its events. Subscriptions are kept in
 * disposables and cleared when the view model is cleared.
 */
class AuthorizationViewModel(
    val analyticsService: CompositeAnalyticsTracker,
    val appConfiguration: AppConfig,
    val generalInfo: DeviceId,
    val serviceManager: ServiceManager,
    val deviceAuthorizationManager: AuthorizationManager,
    val clientConfigRepository: ClientConfig
) : BaseViewModel<UiEvent, UiState, SocialOptionEvent>() {
    val featureEnabled: Boolean = appConfiguration.appMode.enabled

    /** The sign-in form as the reader typed it (the fragment keeps the e-mail field's text current). */
    val signInState = SignInState()

    class SignInState {
        val email = FieldState()
    }

    class FieldState {
        var text: String? = null
    }
    @JvmField
    public var isLoading: Boolean = false
    @JvmField
    public var isSigningIn: Boolean = false
    @JvmField
    public var isRecovering: Boolean = false

    /** The screen opened on the password recovery page: there is no step before it to go back to. */
    val isFirstStep: Boolean
        get() = isRecovering
    @JvmField
    public var isDeviceAuthorized: Boolean = false
    @JvmField
    public var showCreateOption: Boolean = false
    @JvmField
    public var accountAddDisabled: Boolean = false
    @JvmField
    public var pendingProviderId: String? = null
    @JvmField
    public var manageAccountId: String? = null
    @JvmField
    public var currentUserName: String? = null
    @JvmField
    public var currentEmail: String? = null
    @JvmField
    public var isProgressShown: Boolean = false
    @JvmField
    public var isFirstLaunch: Boolean = false
    @JvmField
    public var isPromoEnabled: Boolean = false
    @JvmField
    public var isNewsEnabled: Boolean = false

    @JvmField
    public val disposables: CompositeDisposable = CompositeDisposable()

    /** The onboarding skip button is offered (argument "show_skip_button"). */
    @JvmField
    var isSkipButtonShown: Boolean = false
    /** The server the sign-in was opened for (argument "SERVER_URL"); set, adding an account is off. */
    @JvmField
    var serverUrl: String? = null
    /** After sign-in the local store opens instead of returning a result. */
    @JvmField
    var isToLocalStore: Boolean = false
    /** After sign-in the bookmarks open instead of returning a result. */
    @JvmField
    var isOpenBookmarks: Boolean = false
    /** The screen was opened for a result (argument "requestForResult"): its info step hands all its arguments on. */
    @JvmField
    var isActionsRequested: Boolean = false

    /** The sign-in options page is left out when social sign-in is off. */
    val shouldRemoveOnboarding: Boolean
        get() = !appConfiguration.featureFlags.isSocialSigninEnabled

    fun onEvent(event: AuthorizationEvent) {
        when (event) {
            // The first sign-in screen of the process starts the session.
            AuthorizationEvent.Init -> appConfiguration.session.isStarted = true
        }
    }

    init {
        // The analytics session is reset each time this view model is created.
        analyticsService.clearSession()
    }

    override fun onCleared() {
        // clear() rather than dispose(), so the container could still accept new subscriptions
        // afterwards.
        disposables.clear()
    }

    override fun createInitialState(): UiState = RecoveryState.Idle

    override fun handleAction(action: UiEvent) {
        // Only SocialNetworkEvent actions are expected; any other type throws ClassCastException
        // here.
        val event = action as SocialNetworkEvent
        when {
            event == SocialNetworkEvent.SignIn ->
                sendEffect(SocialOptionEvent.SocialOptionProvided(clientConfigRepository.externalSystems("signIn")))
            event == SocialNetworkEvent.Restore -> {
                // A missing or null manageAccountId gives a null provider, which is still
                // published as ProviderState.
                val providerProfile: ServiceProvider? = clientConfigRepository.externalSystems("manageAccount")[pendingProviderId]
                setState(RecoveryState.SocialProviderState(providerProfile))
            }
            event is SocialNetworkEvent.RecoveryAction -> {
                // Loading is set before the request so the UI reflects the pending recovery until
                // success or error replaces it.
                setState(RecoveryState.Loading)
                val payload = JsonObject().apply { addProperty("logonName", event.userName) }
                val response = RestRequest(MultiHandler.currentService(), "auth/RecoverPassword").apply {
                    requestBody = payload.toString()
                }.post()
                val result = response.ignoreElement()
                val success = DeferredAction(0, this, event.userName)
                val fail = ErrorToEventHandler(this)
                val subscription = CallbackAdapter(14, fail)
                // Only completion matters; the response body is discarded by ignoreElement.
                disposables.add(result.subscribe(success, subscription))
            }
            event is SocialNetworkEvent.OnServiceChangeRequired -> {
                // Device authorization runs on the io scheduler, and its result is delivered as a
                // ServiceChanged effect.
                val result = Single.fromCallable(DeviceAuthCallable(deviceAuthorizationManager, 1))
                    .subscribeOn(Schedulers.io())
                val success = ServiceConnectedHandler(this, event.provider)
                val fail = ErrorResultHandler(this)
                disposables.add(result.subscribe(PigeonCallbackA(9, success), LambdaAdapter(fail, 11)))
            }
            event is SocialNetworkEvent.SocialNetworkActivityResult -> {
                clientConfigRepository.dispatchActivityResult(event.requestCode, event.resultCode, event.data)
            }
            event == SocialNetworkEvent.Cancel ->
                EventBus.accept(ServiceSelectedEvent(serviceManager.getMostRecent()))
            event == SocialNetworkEvent.PermissionsResult -> {
                // Every manage-account provider is reset, not only the selected one.
                for (profile in clientConfigRepository.externalSystems("manageAccount").values) {
                    profile.reset()
                }
            }
        }
    }

    /**
     * All three conditions must hold: adding is not disabled, the accounts feature is on, and a
     * default service exists.
     */
    fun canAddAccount(): Boolean = !accountAddDisabled &&
        appConfiguration.featureFlags.accountsEnabled &&
        serviceManager.defaultService != null
}
