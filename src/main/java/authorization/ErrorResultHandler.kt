/*
 * Reports any failure as OnServiceChanged(null), which is shown as an error alert; the error
 * itself is discarded.
 */
package authorization

class ErrorResultHandler(
    private val viewModel: AuthorizationViewModel
) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        viewModel.sendEffect(SocialOptionEvent.OnServiceChanged(null))
    }
}
