/*
 * Passes any request error into the view model as a Failed state.
 */
package app.di4

class ErrorStateMapper(private val viewModel: RegistrationViewModel) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        viewModel.setState(RegistrationState.Failed(error))
    }
}
