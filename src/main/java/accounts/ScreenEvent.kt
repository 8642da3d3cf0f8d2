package accounts

import android.content.Intent
import base.viewmodel.UiEvent
import com.evsanor.dravino.android.core.Service

/** What the accounts screen asks of its presenter. */
sealed interface ScreenEvent : UiEvent {
    /** An account was picked in the list (null when none is). */
    data class ServiceSelected(val service: Service?) : ScreenEvent

    /** The selection or a question was dismissed. */
    object Dismiss : ScreenEvent

    /** Deleting the selected account was asked for: the confirmation comes first. */
    object Reset : ScreenEvent

    /** Deleting the account was confirmed. */
    object Confirm : ScreenEvent

    /** The screen was shown. */
    object Select : ScreenEvent

    /** Signing out of the selected account was asked for: the confirmation comes first. */
    object Refresh : ScreenEvent

    /** Signing out of the selected account was confirmed. */
    object SignOut : ScreenEvent

    data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : ScreenEvent

    /** The favourite services are synchronized again. */
    object Retry : ScreenEvent
}
