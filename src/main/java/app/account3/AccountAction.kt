package app.account3

import base.viewmodel.UiEvent
import social.LinkedSocialProfile
import app.oauth.ServiceProvider

/**
 * These are user intents sent from the account screen. Actions that carry data are data classes so
 * they compare by value. The others are singletons.
 */
sealed interface AccountAction : UiEvent {
    data class CancelUserBundleAction(val bundleId: Int) : AccountAction
    object ChangePasswordAction : AccountAction
    object DeleteAccountAction : AccountAction
    object ConfirmEmailAction : AccountAction
    data class ManageSubscriptionAction(val profileId: String) : AccountAction

    object ManageBundlesAction : AccountAction
    object ManageAccountAction : AccountAction
    object SignOutAction : AccountAction
    object ShowSocialLinksAction : AccountAction
    /**
     * linkedSocialProfile is null when the provider has no linked profile yet.
     */
    data class SocialProfileClickedAction(
        val provider: ServiceProvider, val linkedSocialProfile: LinkedSocialProfile?
    ) : AccountAction

    object SignInAction : AccountAction

    /**
     * This carries the new switch state, not a request to flip it.
     */
    data class ToggleNewsDigestAction(val isEnabled: Boolean) : AccountAction

    object RequestAvatarAction : AccountAction

    data class TogglePromotionAction(val isEnabled: Boolean) : AccountAction
    data class UnlinkAccountAction(val profileId: String) : AccountAction
    object ShowTermsAction : AccountAction
}
