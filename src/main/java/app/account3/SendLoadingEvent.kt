/*
 * Sends Loading(true) to the view model when the profile request in loadInitialState is
 * subscribed.
 */
package app.account3

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SendLoadingEvent(val viewModel: ProfileViewModel) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        viewModel.sendEffect(AccountEffect.Loading(true))
    }
}
