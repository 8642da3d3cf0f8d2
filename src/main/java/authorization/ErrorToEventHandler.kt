/*
 * Stores a password recovery failure, together with its throwable, as the view model state.
 */
package authorization

class ErrorToEventHandler(
    private val viewModel: AuthorizationViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(value: Throwable) {
        viewModel.setState(RecoveryState.RecoveryStateError(value))
    }
}
