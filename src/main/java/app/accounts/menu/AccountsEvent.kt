/*
 * Navigation events from the accounts menu: sign-in needed with iaUserRegistered, a selected
 * service to pass on, or an empty event.
 */
package app.accounts.menu

import base.viewmodel.NavigationEvent as UiEvent
import com.evsanor.dravino.android.core.Service

sealed interface AccountsEvent : UiEvent {

    data class AuthRequired(val iaUserRegistered: Boolean) : AccountsEvent

    data class OnSelectedServiceUpdate(val service: Service) : AccountsEvent

    object AccountsEventEmpty : AccountsEvent
}
