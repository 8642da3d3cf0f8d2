/*
 * Turns account-menu actions into screen state and one-shot events. LoadAccounts picks a selected
 * service and checks trial eligibility, logging a "presented" promo event when the trial is
 * offered. It then sets every flag on the mapper before buildAccountItems runs, publishes
 * ServicesLoaded and finally emits the selected service as an effect. Refresh emits AuthRequired,
 * and Dismiss logs a "proceed" promo event and emits AccountsEventEmpty.
 */
package app.accounts.menu

import accountmenu.SessionSettings
import app.analytics.CompositeAnalyticsTracker
import app.analytics.ReadingEventListener
import app.books2.ServiceSubscriptions
import app.config.UserPreferences
import app.core.NetworkUtils
import app.core.ServiceReachability
import app.core.SubscriptionState
import base.viewmodel.BaseViewModel
import base.viewmodel.UiEvent
import base.viewmodel.UiState
import com.evsanor.dravino.android.core.ServiceManager

class AccountsMenuViewModel(
    private val accountPmMapper: SessionSettings,
    private val userSettings: UserPreferences,
    private val serviceManager: ServiceManager,
    private val subscriptionRepository: ServiceSubscriptions,
    private val serviceReachability: ServiceReachability,
    private val analyticsTracker: CompositeAnalyticsTracker
) : BaseViewModel<UiEvent, UiState, AccountsEvent>() {
    /**
     * When true, LoadAccounts selects no service, so the mapper gets null and no
     * OnSelectedServiceUpdate effect is sent.
     */
    var skipServiceLookup = false

    override fun createInitialState(): UiState {
        return ServicesState.Loading
    }

    override fun handleAction(event: UiEvent) {
        // Any event that is not an AccountsAction throws ClassCastException here, before the when
        // runs.
        val action = event as AccountsAction
        when (action) {
            is AccountsAction.LoadAccounts -> {
                // Selection order: skip flag gives null, resetSelected == true gives the first
                // service, otherwise the action's service or, if that is null, the first service;
                // an empty service list yields null.
                val selectedService = if (skipServiceLookup) {
                    null
                } else if (action.resetSelected == true) {
                    serviceManager.allServices.firstOrNull()
                } else {
                    action.service ?: serviceManager.allServices.firstOrNull()
                }
                // Computed once so the analytics call and the mapper flag agree within one load.
                val isTrialEligible = isTrialEligible()
                if (isTrialEligible) {
                    analyticsTracker.trackHomeTabSelection(
                        ReadingEventListener.PromoType.PremiumTrial,
                        ReadingEventListener.DialogAction.Presented,
                        ReadingEventListener.HomeTab.Accounts
                    )
                }

                // The unreachable notice is forced off while offline; online it is on only when
                // the service is unreachable and no reachable notify service exists.
                accountPmMapper.showUnreachable = if (NetworkUtils.isConnected()) {
                    serviceReachability.isUnreachable() && !serviceReachability.hasReachableNotifyService()
                } else {
                    false
                }
                accountPmMapper.isTrialAvailable = isTrialEligible
                accountPmMapper.selectedService = selectedService
                accountPmMapper.hasOnlineUser = serviceManager.hasOnlineRegisteredUser
                val accountItems = accountPmMapper.buildAccountItems(serviceManager.allServices)
                mutableViewState.value = ServicesState.ServicesLoaded(
                    accountItems,
                )
                // The effect is emitted only when a service was chosen, after the new state is
                // already published.
                selectedService?.let {
                    sendEffect(
                        AccountsEvent.OnSelectedServiceUpdate(it)
                    )
                }
            }
            AccountsAction.Refresh -> {
                val default = serviceManager.defaultService
                // A missing default service counts as not registered.
                val iaUserRegistered = default?.isRegisteredUser == true
                sendEffect(AccountsEvent.AuthRequired(iaUserRegistered))
            }
            AccountsAction.Dismiss -> {
                analyticsTracker.trackHomeTabSelection(
                    ReadingEventListener.PromoType.PremiumTrial,
                    ReadingEventListener.DialogAction.Proceed,
                    ReadingEventListener.HomeTab.Accounts
                )
                sendEffect(AccountsEvent.AccountsEventEmpty)
            }
            else -> {}
        }
    }

    /**
     * Returns false when the stored "is_trial_available" flag is false (a missing key counts as
     * true) or when the default service's subscription is cancelled. Otherwise the default service
     * must be trial-eligible and there must be no offline services. For example, an eligible
     * default service with one offline service gives false.
     */
    private fun isTrialEligible(): Boolean {
        if (!userSettings.mainPrefs.getBoolean("is_trial_available", true)) {
            return false
        }

        val state = serviceManager.defaultService?.let {
            // A null default service or a missing state entry leaves state null, which is treated
            // as not cancelled.
            subscriptionRepository.serviceStates[it]?.value?.data as SubscriptionState?
        }
        val isSubCancelled = state?.isCancelled == true
        if (isSubCancelled) {
            return false
        }

        return serviceManager.defaultService?.trialEligibility?.eligible == true
                && serviceManager.getOfflineServices().isEmpty()
    }
}
