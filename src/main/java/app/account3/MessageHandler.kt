/*
 * Sends each received string to the view model as an open-auth effect.
 */
package app.account3

class MessageHandler(private val viewModel: ProfileViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        viewModel.sendEffect(AccountEffect.OpenAuthEffect(p1))
    }
}
