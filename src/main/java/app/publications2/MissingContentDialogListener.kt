package app.publications2

import android.content.DialogInterface

/**
 * OK on the "content not found" popup of a list opened from a link: the popup closes and so does
 * the empty list screen.
 */
class MissingContentDialogListener(private val fragment: PublicationsListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.finish()
    }
}
