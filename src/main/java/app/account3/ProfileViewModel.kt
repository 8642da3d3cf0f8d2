/*
 * Drives the account screen: handleAction maps each AccountAction to an effect, a copy of the
 * state, or an Rx or coroutine call that uses the current service, and loadInitialState fills
 * subscription, bundle, social-provider, profile and avatar data into AccountState. The nullable
 * service field is shared by many branches and has to be set before those branches can do
 * anything. Every Rx subscription goes into disposables, which onCleared disposes. Results are
 * written through setState on a copy of stateFlow.value, so fields that a result does not touch
 * keep their values. SendLoadingEvent and UpdateUserInfo are the consumers for the profile
 * request.
 */
package app.account3

import androidx.lifecycle.viewModelScope
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.net.RestRequest as ApiRequest
import util.ViewUtils as AccessTokenUrlBuilder
import app.di3.GetAuthUrlUseCase
import app.config.AppConfig
import app.analytics.CompositeAnalyticsTracker
import app.api.BehaviourProfileApi
import app.api.LinkExternalSystemTask
import app.api.LinkedProfilesParser
import app.api.SubscriptionStatus
import app.api.AccountApi
import app.auth2.AuthorizationManager
import app.books2.ClientConfig
import app.bundles.BundlesLoader
import app.core.ReachabilityTask as ReachabilityCheckTask
import com.evsanor.dravino.android.core.net.RestRequest
import app.core.ServiceReachability
import app.DraviNoApp
import app.net.ApiConfig
import base.viewmodel.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ProfileViewModel(
    val deviceAuthorizationManager: AuthorizationManager,
    val appConfiguration: AppConfig,
    val analyticsTracker: CompositeAnalyticsTracker,
    val getAuthUrlUseCase: GetAuthUrlUseCase,
    val clientConfigRepository: ClientConfig
) : BaseViewModel<AccountAction, AccountState, AccountEffect>() {

    /**
     * Set from outside this class; branches guarded by service?.let are skipped while it is null,
     * and the others pass it on as null.
     */
    var service: Service? = null
    val serviceReachability: ServiceReachability = DraviNoApp.getInstance().serviceReachability
    val serviceManager: ServiceManager = DraviNoApp.getInstance().serviceManager
    /**
     * Holds every Rx subscription started here so that onCleared can dispose all of them together
     * when the view model is cleared.
     */
    val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }


    override fun createInitialState() = AccountState()
    override fun handleAction(action: AccountAction) {
        when (action) {
            is AccountAction.SocialProfileClickedAction -> service?.let {
                sendEffect(
                    AccountEffect.OnSocialSignIn(
                        action.provider, it
                    )
                )
            }
            AccountAction.ManageAccountAction ->
                service?.let { sendEffect(AccountEffect.CloseScreenEffect) }
            is AccountAction.ToggleNewsDigestAction -> {
                service?.let {
                    // Flips the flag on the service object itself, so anything else that holds the
                    // same service sees the change; for example, false becomes true.
                    val optedOut = it.optedOut.not()
                    it.optedOut = optedOut
                    // Reset the last check time and run a reachability check right away
                    serviceReachability.lastCheckTime = 0
                    if (DraviNoApp.getInstance() != null) {
                        serviceReachability.worker.execute(
                            ReachabilityCheckTask(serviceReachability, true)
                        )
                    }
                    // The screen's opt-out flag follows the new value.
                    setState(stateFlow.value.copy(isServiceOptOut = optedOut))
                }
            }
            is AccountAction.OpenBehaviourProfileAction -> {
                // The service may still be null here; on failure the error is logged and its
                // message is shown instead of opening a URL.
                disposables.add(
                    getAuthUrlUseCase.execute(action.profileId, service)
                        .subscribe({ url ->
                            sendEffect(AccountEffect.OpenAuthUrl(url))
                        }, { error ->
                            Timber.e(error)
                            sendEffect(AccountEffect.ShowError(error.message))
                        })
                )
            }
            AccountAction.DeauthorizeDeviceAction -> {
                // Deauthorizes off the main thread; the result is not observed, so no effect or
                // state change follows from this branch.
                viewModelScope.launch(Dispatchers.IO) {
                    deviceAuthorizationManager.deauthorize(service, false)
                }
            }
            is AccountAction.BundleSelectedAction -> {
                val bundle = action.bundle
                val product = action.product
                // Without a product, the bundle goes straight to purchase, but only when a service
                // is set; with a product, the behaviour profile it names is fetched, and the
                // bundle details are shown instead when there is no name or the fetch fails.
                if (product == null) {
                    service?.let { sendEffect(AccountEffect.OpenBundlePurchase(bundle, it)) }
                } else {
                    val profileName = product.associatedSubscriptionBehaviourProfileName
                    if (profileName != null) {
                        disposables.add(
                            BehaviourProfileApi.getProfile(profileName)
                                .subscribe({ profile ->
                                    sendEffect(AccountEffect.OpenBundleWithProfile(bundle, profile))
                                }, {
                                    sendEffect(AccountEffect.ShowBundleDetails(bundle))
                                })
                        )
                    } else {
                        sendEffect(AccountEffect.ShowBundleDetails(bundle))
                    }
                }
            }
            AccountAction.LoadAction -> loadInitialState()
            is AccountAction.UnlinkExternalSystemAction -> {
                // Deletes the link at profile/ExternalSystems/<systemId>; the response body is
                // ignored, and on success the whole screen reloads so the linked list no longer
                // shows the removed system.
                val request = ApiRequest(ApiConfig.getBaseUrl(), "profile/ExternalSystems/" + action.systemId)
                request.method = "DELETE"
                disposables.add(
                    request.execute().ignoreElement()
                        .subscribe({ loadInitialState() }, { error ->
                            Timber.e(error)
                            sendEffect(AccountEffect.ShowError(error.message))
                        })
                )
            }
            is AccountAction.LinkExternalSystemAction -> {
                // Runs the link task on the IO scheduler and sends Loading(true) as soon as it is
                // subscribed; on success the screen is reloaded through loadInitialState.
                disposables.add(
                    Completable.fromCallable(LinkExternalSystemTask(action.externalSystem, service))
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe { sendEffect(AccountEffect.Loading(true)) }
                        .subscribe({ loadInitialState() }, { error ->
                            sendEffect(AccountEffect.ShowError(error.message))
                        })
                )
            }
            is AccountAction.CancelLinkedAccountChanged ->
                updateLinkedAccount(action.value, stateFlow.value.userInfo?.removeLinkedAccount ?: false)
            is AccountAction.RemoveLinkedAccountChanged ->
                updateLinkedAccount(stateFlow.value.userInfo?.cancelLinkedAccount ?: false, action.value)
            AccountAction.RefreshAvatarAction -> updateAvatar()
            AccountAction.EditProfileAction -> sendEffect(AccountEffect.EditProfileEffect)
            AccountAction.ChangePasswordAction -> sendEffect(AccountEffect.ChangePasswordEffect)
            AccountAction.ManageSubscriptionsAction -> sendEffect(AccountEffect.ManageSubscriptionsEffect)
            AccountAction.SignOutAction -> sendEffect(AccountEffect.SignOutEffect)
        }
    }

    /**
     * Appends width and height parameters to service.photoUrl using the right separator. For
     * example, if dpToPx(160) returns 480, 'a.png' becomes 'a.png?width=480&height=480' and
     * 'a.png?v=1' becomes 'a.png?v=1&width=480&height=480'. Nothing changes when there is no
     * service or no photo URL.
     */
    fun updateAvatar() {
        service?.photoUrl?.let { params ->
            // Request the avatar at 160dp
            val size = AccessTokenUrlBuilder.dpToPx(160).toString()
            val url = StringBuilder(params)
            url.append(if (params.contains("?")) "&" else "?")
                .append("width=$size&height=$size")
            setState(stateFlow.value.copy(userAvatarUrl = url.toString()))
        }
    }


    /**
     * Sends both flags together: the Cancel/RemoveLinkedAccountChanged actions change one flag and
     * take the other from the current userInfo, or false when userInfo is null. The API receives
     * remove before cancel, and the success effect carries only the cancel flag.
     */
    fun updateLinkedAccount(cancel: Boolean, remove: Boolean) {
        disposables.add(
            AccountApi.updateLinkedAccount(service, remove, cancel)
                .subscribe({
                    sendEffect(AccountEffect.LinkedAccountUpdated(cancel))
                }, { error ->
                    Timber.e(error)
                    sendEffect(AccountEffect.ShowError(error.message))
                })
        )
    }

    /**
     * Starts up to three independent loads, each of which writes its own fields. They may finish
     * in any order, and each result copies the latest stateFlow.value rather than a snapshot taken
     * at the start.
     */
    fun loadInitialState() {
        val config= appConfiguration
        // Subscription status and bundles load only outside beta and when at least one payment
        // path is enabled; zip waits for both and fails as a whole if either one fails, and that
        // error is only logged.
        if (!config.isBeta && (config.featureFlags.enableDirectPayment || config.featureFlags.googlePlayIapEnabled)) {
            // Captured once, so both requests use the same service even if the field changes while
            // they run.
            val currentService = service
            disposables.add(
                Single.zip(
                    SubscriptionStatus.getStatus(currentService),
                    Single.fromCallable { BundlesLoader.load(currentService) }.subscribeOn(Schedulers.io()),
                    BiFunction { status, bundles -> Pair(status, bundles) }
                ).subscribe({ (status, bundles) ->
                    setState(stateFlow.value.copy(subscriptionState = status, bundles = bundles))
                }, { error ->
                    Timber.e(error)
                })
            )
        }
        if (config.featureFlags.isSocialSigninEnabled) {
            service?.let {
                // Social providers are loaded only for a press-display service that is not offline
                // and is not a device account.
                if (it.isPressDisplay && !it.isOffline && !it.isDeviceAccount) {
                    // The provider list is read synchronously from the client config: the "signIn"
                    // set in beta, otherwise the "manageAccount" set.
                    val externalSystems = Single.just(
                        clientConfigRepository.externalSystems(if (config.isBeta) "signIn" else "manageAccount")
                    )
                    // A failed linked-profiles request falls back to an empty map, so the provider
                    // list still reaches the state.
                    val linkedProfilesRequest = ApiRequest(ApiConfig.getBaseUrl(), "profile/ExternalSystems").execute()
                        .map { response -> LinkedProfilesParser.parse(response) }
                        .onErrorReturn { emptyMap() }
                    disposables.add(
                        Single.zip(
                            externalSystems,
                            linkedProfilesRequest,
                            BiFunction { providers, linkedProfiles -> Pair(providers, linkedProfiles) }
                        ).subscribe({ (providers, linkedProfiles) ->
                            setState(
                                stateFlow.value.copy(
                                    socialProviders = providers.values.toList(),
                                    linkedSocialProfiles = linkedProfiles
                                )
                            )
                        }, { error ->
                            Timber.e(error)
                        })
                    )
                }
            }
        }
        // The profile is fetched only while online, and only for a service that is set, is not a
        // device account and is enabled.
        if (RestRequest.isOnline()
            && service != null
            && service!!.isDeviceAccount.not()
        ) {
            val userService = service
            if (userService != null && userService.enabled) {
                // Loading(true) is sent on subscribe and Loading(false) is sent in doFinally, so
                // loading ends after both success and error.
                disposables.add(
                    AccountApi.getProfile(userService)
                        .doOnSubscribe(SendLoadingEvent(this))
                        .doFinally { sendEffect(AccountEffect.Loading(false)) }
                        .subscribe(UpdateUserInfo(this), { error ->
                            sendEffect(AccountEffect.ShowError(error.message))
                        })
                )
            }
        }
        // Runs on every load, whichever branches above ran, using the current photoUrl.
        updateAvatar()
    }

    /** The avatar and the take-photo button open the avatar picker's menu. */
    fun onAvatarClick() {
        sendEffect(AccountEffect.ShowPromotionsEffect)
    }

    /** The offline block flips the service's opt-out (the toggle's handler above). */
    fun onOfflineSwitched() {
        // Sends the negation of the screen flag, but the handler ignores the action's value and
        // flips service.optedOut instead.
        sendAction(AccountAction.ToggleNewsDigestAction(!stateFlow.value.isServiceOptOut))
    }

    /** Opens the IxnoTor screen of the current service; nothing without a service. */
    fun onDigestIxnotorClick() {
        service?.let { sendEffect(AccountEffect.OpenIxnoTorEffect(it.id)) }
    }

    /** Opens the device management page (the manage-account action's effect). */
    fun onDeviceManagementClick() {
        // Goes through handleAction, so the close effect is sent only when a service is set.
        sendAction(AccountAction.ManageAccountAction)
    }

    /**
     * Hands the deletion on to the accounts screen: its menu-dismissed path asks for the
     * confirmation and deletes the selected account.
     */
    fun onDeleteAccountClick() {
        sendEffect(AccountEffect.NavigateBackEffect)
    }

    /**
     * Signs out: deauthorizes the service and registers the device again, off the main thread
     * (DeauthorizeContinuation posts the loading and the closing effects).
     */
    fun onSignOutClick() {
        // Calls invokeSuspend directly inside a coroutine on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            DeauthorizeContinuation(this@ProfileViewModel, null).invokeSuspend(Unit)
        }
    }
}
