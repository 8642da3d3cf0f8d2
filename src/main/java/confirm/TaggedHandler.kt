package confirm

import android.content.DialogInterface

/**
 * "Yes" of a confirmation dialog: runs the confirmed action ([kind] 0 is the only form used).
 */
class TaggedHandler(private val action: Runnable, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        action.run()
    }
}
