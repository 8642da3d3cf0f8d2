/*
 * UI state for the home feed: Empty, or ServiceProvidedState wrapping an events.ServiceAdded value
 * imported as SettingsAllViewModel. Two provided states are equal exactly when their wrapped
 * values are equal, and they hash the same way.
 */
package app.homefeed3

import events.ServiceAdded as SettingsAllViewModel
import base.viewmodel.UiState

sealed interface ServiceEvent : UiState {
    object Empty : ServiceEvent

    class ServiceProvidedState(val service: SettingsAllViewModel) : ServiceEvent {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ServiceProvidedState) return false
            if (service != other.service) return false
            return true
        }

        override fun hashCode(): Int {
            return service.hashCode()
        }

        override fun toString(): String {
            return "ServiceProvidedState(service=$service)"
        }
    }
}
