package app.menu

import androidx.fragment.app.FragmentTransaction
import ch.laregione.app.R

/**
 * Slides in and out downward; the pop animations are zeroed.
 */
val SlideDownPopTransaction: (FragmentTransaction) -> Unit = {
    it.b = R.anim.slide_down_in
    it.c = R.anim.slide_down_out
    it.d = 0
    it.e = 0
}
