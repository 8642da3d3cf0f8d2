package app.core

import androidx.fragment.app.FragmentTransaction

object FragmentCallbackW : (FragmentTransaction) -> Unit {
    override fun invoke(fragmentManager: FragmentTransaction) {
    }
}
