package app.core

import androidx.fragment.app.m0_2

object FragmentCallbackX : (m0_2) -> Unit {
    override fun invoke(fragmentManager: m0_2) {
    }
}
