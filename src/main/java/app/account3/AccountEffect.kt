/*
 * Defines the one-shot effects, as NavigationEvent values, that the account screen hands to its
 * view for navigation, dialogs, pop-ups, loading and error display. Objects carry no data, while
 * data classes carry what the receiver needs, such as a URI, a service id, a provider or a bundle.
 * ErrorEffect is the only one the code here sends, through ProfileViewModel.sendEffect from
 * ErrorHandlingLambda and ErrorLoggingLambda.
 */
package app.account3

import base.viewmodel.NavigationEvent
import bundles.UserBundleProduct
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import app.oauth.ServiceProvider

interface AccountEffect : NavigationEvent {
    object DismissEffect : AccountEffect
    object NavigateBackEffect : AccountEffect
    /**
     * error is null whenever the throwable passed to ErrorHandlingLambda or ErrorLoggingLambda had
     * no message.
     */
    data class ErrorEffect(val error: String?) : AccountEffect
    data class LoadingEffect(val isLoading: Boolean) : AccountEffect
    data class OnSocialSignIn(val provider: ServiceProvider, val service: Service) : AccountEffect
    data class OpenAuthEffect(val uri: String) : AccountEffect
    data class OpenIxnoTorEffect(val serviceId: Long) : AccountEffect

    object CloseScreenEffect : AccountEffect
    object ShowSubscriptionEffect : AccountEffect
    object ShowPromotionsEffect : AccountEffect

    data class ShowLinkSocialPopUp(
        val provider: ServiceProvider,
        val title: String?,
        val url: String,
    ) : AccountEffect

    data class ShowUnlinkSocialPopUp(val provider: ServiceProvider) : AccountEffect

    object ShowToastEffect : AccountEffect

    data class OpenAuthUrl(val url: String) : AccountEffect

    /** message is null when the thrown exception had no message. */
    data class ShowError(val message: String?) : AccountEffect
    /**
     * OpenBundlePurchase pairs the bundle with a Service, while OpenBundleWithProfile on the next
     * line pairs it with a JSON profile object.
     */
    data class OpenBundlePurchase(val bundle: UserBundleProduct, val service: Service) : AccountEffect
    data class OpenBundleWithProfile(val bundle: UserBundleProduct, val profile: JsonObject) : AccountEffect
    data class ShowBundleDetails(val bundle: UserBundleProduct) : AccountEffect
    data class Loading(val isLoading: Boolean) : AccountEffect

    /** isCancelled is the cancel flag that was sent with the update. */
    data class LinkedAccountUpdated(val isCancelled: Boolean) : AccountEffect
    object EditProfileEffect : AccountEffect
    object ChangePasswordEffect : AccountEffect
    object ManageSubscriptionsEffect : AccountEffect
    object SignOutEffect : AccountEffect
}
