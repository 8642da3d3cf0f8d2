package app.core

import androidx.fragment.app.FragmentTransaction

object FragmentCallbackW : (FragmentTransaction) -> Unit {
    /** The callback itself, under the names its callers use: the transaction is committed as it is. */
    @JvmField
    val DIALOG: (FragmentTransaction) -> Unit = this

    @JvmField
    val DEFAULT: (FragmentTransaction) -> Unit = this

    override fun invoke(fragmentManager: FragmentTransaction) {
    }
}
