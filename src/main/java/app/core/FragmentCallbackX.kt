/*
 * A fragment transaction callback that does nothing with the transaction.
 */
package app.core

import androidx.fragment.app.FragmentTransaction

object FragmentCallbackX : (FragmentTransaction) -> Unit {
    override fun invoke(fragmentManager: FragmentTransaction) {
    }
}
