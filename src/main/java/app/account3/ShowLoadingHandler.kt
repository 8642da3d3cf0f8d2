/*
 * Sends a loading-on effect when called; the Disposable it receives is ignored.
 */
package app.account3

import io.reactivex.disposables.Disposable

class ShowLoadingHandler(private val viewModel: ProfileViewModel) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        viewModel.sendEffect(AccountEffect.LoadingEffect(true))
    }
}
