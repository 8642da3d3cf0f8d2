package app.startup2

import androidx.fragment.app.FragmentTransaction
import app.storage2.applyFadeTransition

/**
 * A fragment transaction callback that, like the add action, only applies the shared fade
 * transition.
 */
object FragmentSetupAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.applyFadeTransition()
    }
}
