package core

import androidx.fragment.app.FragmentTransaction
import app.storage2.applyScaleOrSlideTransition

/**
 * The transition a screen or dialog gets when the router puts it on top: the shared scale-or-slide
 * animation of flow navigation.
 */
class DefaultTransitionAction : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.applyScaleOrSlideTransition()
    }

    companion object {
        @JvmField
        val instance = DefaultTransitionAction()
    }
}
