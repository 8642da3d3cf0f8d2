/*
 * Rx action that makes the view model load its initial state again.
 */
package app.account3

import io.reactivex.functions.Action

class ReloadRunnable(private val viewModel: ProfileViewModel) : Action {
    override fun run() {
        viewModel.loadInitialState()
    }
}
