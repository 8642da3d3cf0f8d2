package app.menu

import androidx.fragment.app.FragmentTransaction
import ch.laregione.app.R

/**
 * Same animations as the pop variant; pop animations are zeroed.
 */
val SlideDownTransaction: (FragmentTransaction) -> Unit = {
    it.b = R.anim.slide_down_in
    it.c = R.anim.slide_down_out
    it.d = 0
    it.e = 0
}
