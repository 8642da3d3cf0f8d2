/*
 * Registration UI states: idle, or failed with an optional error shown by toString.
 */
package app.di4

import base.viewmodel.UiState

sealed interface RegistrationState : UiState {
    object Idle : RegistrationState
    data class Failed(val error: Throwable? = null) : RegistrationState {
        override fun toString(): String = "RegistrationState(error=$error)"
    }
}
