/*
 * Accounts menu UI state: loading, or loaded with the diffable items to show.
 */
package app.accounts.menu

import app.matchers.DiffableItem as AccountsMenuItem
import base.viewmodel.UiState

sealed interface ServicesState : UiState {

    object Loading : ServicesState

    data class ServicesLoaded(val services: List<AccountsMenuItem>) : ServicesState
}
