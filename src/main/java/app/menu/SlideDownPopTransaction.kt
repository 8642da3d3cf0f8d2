package app.menu

import androidx.fragment.app.m0_2
import ch.laregione.app.R

/**
 * Slides in and out downward; the pop animations are zeroed.
 */
val SlideDownPopTransaction: (m0_2) -> Unit = {
    it.b = R.anim.slide_down_in
    it.c = R.anim.slide_down_out
    it.d = 0
    it.e = 0
}
