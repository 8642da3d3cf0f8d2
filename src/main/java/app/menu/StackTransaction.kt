/*
 * Applies applyScaleOrSlideTransition to a transaction; openHomeFeed adds article lists with it.
 */
package app.menu

import androidx.fragment.app.FragmentTransaction
import app.storage2.applyScaleOrSlideTransition

val StackTransaction: (FragmentTransaction) -> Unit = {
    it.applyScaleOrSlideTransition()
}
