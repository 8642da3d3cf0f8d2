/*
 * Sets the scale-fade enter and exit animations on a transaction; pop animations are left unset.
 */
package app.navigation

import androidx.fragment.app.FragmentTransaction
import ch.laregione.app.R

class ScaleFadeTransitionAction(): Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.apply { setCustomAnimations(R.anim.scale_fade_in, R.anim.scale_fade_out) }
    }

}
