/*
 * A fragment transaction callback that leaves the transaction untouched.
 */
package app.core

import androidx.fragment.app.FragmentTransaction

object FragmentCallbackV : (FragmentTransaction) -> Unit {
    override fun invoke(fragmentManager: FragmentTransaction) {
    }
}
