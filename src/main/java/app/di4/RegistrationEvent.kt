/*
 * Registration UI events: a start event, and one carrying form fields keyed by integer.
 */
package app.di4

import android.util.SparseArray
import app.registration2.RegistrationField
import base.viewmodel.UiEvent

sealed interface RegistrationEvent : UiEvent {
    object Initial : RegistrationEvent
    data class OnRegistrationDataProvided(val model: SparseArray<RegistrationField>) : RegistrationEvent
}
