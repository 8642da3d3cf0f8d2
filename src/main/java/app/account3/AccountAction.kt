package app.account3

import app.oauth.AuthInfo
import base.viewmodel.UiEvent
import bundles.UserBundleProduct
import com.google.gson.JsonObject
import social.LinkedSocialProfile
import app.oauth.ServiceProvider

/**
 * These are user intents sent from the account screen. Actions that carry data are data classes so
 * they compare by value. The others are singletons.
 */
interface AccountAction : UiEvent {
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

    /** Opens the page of a behaviour profile; profileId is the id the auth URL is built for. */
    data class OpenBehaviourProfileAction(val profileId: String) : AccountAction
    object DeauthorizeDeviceAction : AccountAction

    /**
     * product is null when the bundle has no product of its own; then the purchase screen opens
     * directly.
     */
    data class BundleSelectedAction(val bundle: UserBundleProduct, val product: AuthInfo?) : AccountAction
    object LoadAction : AccountAction
    data class UnlinkExternalSystemAction(val systemId: String) : AccountAction

    /** externalSystem is the JSON body the link request sends. */
    data class LinkExternalSystemAction(val externalSystem: JsonObject) : AccountAction

    /** These carry the new value of one linked-account flag; the other flag is kept. */
    data class CancelLinkedAccountChanged(val value: Boolean) : AccountAction
    data class RemoveLinkedAccountChanged(val value: Boolean) : AccountAction
    object RefreshAvatarAction : AccountAction
    object EditProfileAction : AccountAction
    object ManageSubscriptionsAction : AccountAction
}
