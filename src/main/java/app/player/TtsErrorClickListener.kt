package app.player

import android.content.DialogInterface

/**
 * The button of the "text-to-speech is not supported" dialog: the radio cannot play, so the radio
 * screen closes (kind 0).
 */
class TtsErrorClickListener(private val fragment: RadioFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
