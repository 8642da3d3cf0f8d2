/*
 * Sets slide-down enter and exit animations with none on pop; openArticlePage uses it.
 */
package app.menu

import androidx.fragment.app.FragmentTransaction
import ch.laregione.app.R

val SlideDownPopTransaction: (FragmentTransaction) -> Unit = {
    it.setCustomAnimations(R.anim.slide_down_in, R.anim.slide_down_out, 0, 0)
}
