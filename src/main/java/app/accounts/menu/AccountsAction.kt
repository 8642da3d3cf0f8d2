/*
 * Actions the accounts menu sends to its view model: load accounts, refresh, or dismiss.
 */
package app.accounts.menu

import base.viewmodel.UiEvent as UiAction
import com.evsanor.dravino.android.core.Service

sealed interface AccountsAction : UiAction {

    data class LoadAccounts(val resetSelected: Boolean, val service: Service? = null) : AccountsAction

    object Refresh : AccountsAction

    object Dismiss : AccountsAction
}
