package reader

import ch.laregione.app.R

/**
 * Animations of a screen that slides up over the reader and back down when it closes.
 */
object SlideUpTransition {
    @JvmField
    val ENTER = R.anim.abc_slide_in_bottom

    @JvmField
    val EXIT = R.anim.abc_slide_out_bottom
}
