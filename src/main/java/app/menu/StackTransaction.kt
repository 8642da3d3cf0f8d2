package app.menu

import androidx.fragment.app.m0_2
import app.storage2.applyScaleOrSlideTransition

/**
 * Delegates to the shared scale-or-slide transition.
 */
val StackTransaction: (m0_2) -> Unit = {
    applyScaleOrSlideTransition(it)
}
