/*
 * Applies the fade transition extension to each fragment transaction it is given.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.storage2.applyFadeTransition

class ReplaceTransitionAction() : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.apply { applyFadeTransition() }
    }
}
