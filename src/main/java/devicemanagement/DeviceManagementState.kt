package devicemanagement

/**
 * The device management screen's status: loading, idle (the list is shown) or an error, with a
 * retry button when [ErrorState.canTryAgain].
 */
sealed interface DeviceManagementState {
    object LoadingState : DeviceManagementState
    object IdleState : DeviceManagementState
    data class ErrorState(val canTryAgain: Boolean = true) : DeviceManagementState
}

/** The view model and its coroutines name the status State. */
typealias State = DeviceManagementState
