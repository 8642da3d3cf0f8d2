package reader

import androidx.fragment.app.FragmentTransaction
import ch.laregione.app.R

/**
 * Animations of a screen that slides up over the reader and back down when it closes; applied to
 * the transaction that adds the screen.
 */
class SlideUpTransition : (FragmentTransaction) -> Unit {

    override fun invoke(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(ENTER, 0, 0, EXIT)
    }

    companion object {
        @JvmField
        val ENTER = R.anim.abc_slide_in_bottom

        @JvmField
        val EXIT = R.anim.abc_slide_out_bottom
    }
}
