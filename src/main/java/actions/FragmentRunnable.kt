package actions

import androidx.fragment.app.Fragment

/**
 * Runs an action on a screen, chosen by [kind]. Kind 5: the reader declined to install the
 * text-to-speech voices, so the screen that needed them (the radio) closes.
 */
class FragmentRunnable(private val fragment: Fragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
