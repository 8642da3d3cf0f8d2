/*
 * Models the recovery screen's states: idle, loading, a failure with its cause, success carrying
 * the user name, and a selected social provider, which may be null.
 */
package authorization

import app.oauth.ServiceProvider
import base.viewmodel.UiState

sealed interface RecoveryState : UiState {
    object Idle : RecoveryState
    object Loading : RecoveryState
    data class RecoveryStateError(val error: Throwable) : RecoveryState
    data class RecoveryStateSuccess(val userName: String) : RecoveryState
    data class SocialProviderState(val provider: ServiceProvider?) : RecoveryState
}
