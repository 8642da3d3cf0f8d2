/*
 * Applies applyScaleOrSlideTransition to a transaction; openArticle adds article details with it.
 */
package app.menu

import androidx.fragment.app.FragmentTransaction
import app.storage2.applyScaleOrSlideTransition

val SheetTransaction: (FragmentTransaction) -> Unit = {
    it.applyScaleOrSlideTransition()
}
