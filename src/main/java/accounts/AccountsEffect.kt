package accounts

import base.viewmodel.NavigationEvent
import com.evsanor.dravino.android.core.Service

/** What the accounts presenter tells its screen to do. */
sealed interface AccountsEffect : NavigationEvent {
    data class OnServiceSelected(val service: Service) : AccountsEffect

    /** The accounts changed: the screen starts over. */
    object Clear : AccountsEffect

    data class ReloadMenu(val resetSelected: Boolean) : AccountsEffect

    data class OnDetailsOpen(val serviceId: Long) : AccountsEffect

    data class LoadingEffect(val isLoading: Boolean) : AccountsEffect

    /** The accounts page is left. */
    object Cancel : AccountsEffect

    /** Asks to confirm signing out of an account ([message] names it). */
    data class OnDeauthorize(val isDeviceAccount: Boolean, val message: String?) : AccountsEffect

    /** Asks to confirm deleting the account. */
    object Noop : AccountsEffect
}
