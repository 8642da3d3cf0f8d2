package base.viewmodel

/** The state a view model publishes to its screen (BaseViewModel.stateFlow). */
interface UiState {
    /** The state of a screen with nothing to show yet. */
    object Noop : UiState
}
