/*
 * Passes PlayerAction.RewindAction to the fragment's handleRadioAction when invoked.
 */
package app.player

import kotlin.jvm.internal.Lambda

class RewindActionCallback(private val viewModel: RadioFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.handleRadioAction(PlayerAction.RewindAction.INSTANCE)
    }
}
