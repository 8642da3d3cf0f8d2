package app.menu

import androidx.fragment.app.m0_2
import app.storage2.applyScaleOrSlideTransition

/**
 * Uses the same shared transition as the stack route.
 */
val SheetTransaction: (m0_2) -> Unit = {
    applyScaleOrSlideTransition(it)
}
