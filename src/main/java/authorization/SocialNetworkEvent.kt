/*
 * A closed set of UI events. Three carry data: a service provider, a user name, or an activity
 * result's request code, result code and optional intent. Four are data-free singletons.
 */
package authorization

import android.content.Intent
import base.viewmodel.UiEvent
import app.oauth.ServiceProvider

sealed interface SocialNetworkEvent : UiEvent {
    data class OnServiceChangeRequired(val provider: ServiceProvider) : SocialNetworkEvent
    data class RecoveryAction(val userName: String) : SocialNetworkEvent
    data class SocialNetworkActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) :
        SocialNetworkEvent

    object Cancel : SocialNetworkEvent
    object SignIn : SocialNetworkEvent
    object Restore : SocialNetworkEvent
    object PermissionsResult : SocialNetworkEvent
}
