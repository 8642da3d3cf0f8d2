/*
 * Checks the presenter's session: with no online registered user it clears currentService and
 * emits Cancel, otherwise it emits Clear.
 */
package accounts

import u00.a_2 as Task2

class SessionCheckTask(private val viewModel: AccountPresenter) : Task2 {
    override fun run() {
        viewModel.run {
            if (!sessionLazy.value.hasOnlineRegisteredUser) {
                currentService = null
                sendEffect(AccountsEffect.Cancel)
            } else {
                sendEffect(AccountsEffect.Clear)
            }
        }
    }
}
