/*
 * Applies the scale-or-slide transition extension to each fragment transaction it is given.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import app.storage2.applyScaleOrSlideTransition

class ResetTransitionAction(): Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.apply { applyScaleOrSlideTransition() }
    }

}
