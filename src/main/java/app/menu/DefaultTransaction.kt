/*
 * Applies applyScaleOrSlideTransition to a transaction; openFlowHomeFeed adds lists with it.
 */
package app.menu

import androidx.fragment.app.FragmentTransaction
import app.storage2.applyScaleOrSlideTransition

val DefaultTransaction: (FragmentTransaction) -> Unit = {
    it.applyScaleOrSlideTransition()
}
