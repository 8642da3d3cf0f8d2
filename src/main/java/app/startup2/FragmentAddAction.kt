/*
 * A fragment transaction callback whose only effect is applying the shared fade transition.
 */
package app.startup2

import androidx.fragment.app.FragmentTransaction
import app.storage2.applyFadeTransition

object FragmentAddAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.applyFadeTransition()
    }
}
