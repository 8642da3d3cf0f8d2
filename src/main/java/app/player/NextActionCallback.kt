/*
 * Passes PlayerAction.NextAction to the fragment's handleRadioAction when invoked.
 */
package app.player

import kotlin.jvm.internal.Lambda

class NextActionCallback(private val viewModel: RadioFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.handleRadioAction(PlayerAction.NextAction.INSTANCE)
    }
}
