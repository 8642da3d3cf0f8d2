/*
 * Holds every value the account screen renders as one immutable UiState. Each field has a default,
 * so AccountState() has all flags false, nullable values null and every collection empty. Being a
 * data class, it can only be changed by copy(...), which keeps the fields not named.
 */
package app.account3

import app.core.SubscriptionState
import base.viewmodel.UiState
import bundles.UserBundleProduct
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.view.model.UserInfo
import social.LinkedSocialProfile
import app.oauth.ServiceProvider

/**
 * Some data has two separate fields: subscriptionStatus and subscriptionState both hold
 * SubscriptionState, userBundleProducts and bundles both hold UserBundleProduct lists, and
 * socialSignInProviders and socialProviders both hold ServiceProvider lists, each set on its own.
 */
data class AccountState(
    val needShowAvatar: Boolean = false,
    val service: Service? = null,
    val needShowToolbar: Boolean = false,
    val isUserSignedIn: Boolean = false,
    val isDeleteAccountAvailable: Boolean = false,
    val isChangePasswordEnabled: Boolean = false,
    val isSingleTitleMode: Boolean = false,
    val isServiceReachable: Boolean = false,
    val isServiceOptOut: Boolean = false,
    val needShowSubscription: Boolean = false,
    val isEmailBlockVisible: Boolean = false,
    val isNewsDigestVisible: Boolean = false,
    val isOffersAndPromotionsVisible: Boolean = false,
    val subscriptionStatus: SubscriptionState? = null,
    val isCreditValid: Boolean = false,
    val passwordRecoveryUrl: String? = null,
    val userAvatarUrl: String? = null,
    val userInfo: UserInfo? = null,
    val userBundleProducts: List<UserBundleProduct> = listOf(),
    val socialSignInProviders: List<ServiceProvider> = emptyList(),
    val linkedSocialProfiles: Map<String, LinkedSocialProfile> = emptyMap(),
    val subscriptionState: SubscriptionState? = null,
    val bundles: List<UserBundleProduct> = listOf(),
    val socialProviders: List<ServiceProvider> = emptyList(),
    val accountUrl: String? = null,
) : UiState
