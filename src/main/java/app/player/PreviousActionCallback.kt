/*
 * Passes PlayerAction.PreviousAction to the fragment's handleRadioAction when invoked.
 */
package app.player

import kotlin.jvm.internal.Lambda

class PreviousActionCallback(private val viewModel: RadioFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.handleRadioAction(PlayerAction.PreviousAction.INSTANCE)
    }
}
