package app.menu

import androidx.fragment.app.m0_2
import ch.laregione.app.R

/**
 * Same animations as the pop variant; pop animations are zeroed.
 */
val SlideDownTransaction: (m0_2) -> Unit = {
    it.b = R.anim.slide_down_in
    it.c = R.anim.slide_down_out
    it.d = 0
    it.e = 0
}
