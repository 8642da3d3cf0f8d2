package app.menu

import androidx.fragment.app.m0_2
import app.storage2.applyScaleOrSlideTransition

/**
 * Uses the shared transition for flow navigation.
 */
val DefaultTransaction: (m0_2) -> Unit = {
    applyScaleOrSlideTransition(it)
}
