package accounts

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.core.OrderHelper
import app.publications2.DialogClickListener

/**
 * A dialog button chosen by kind: 1 closes the trial confirmation (the trial presenter's dismiss
 * listener then ends its work), 3 opens the map from a book's licence message for the router
 * fragment in target, 4 takes the user to the store to install the full version of the app.
 */
class ActionDialogListener(
    private val target: Any?,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> dialog.dismiss()
            // The same map button as the licence-expired dialog's.
            3 -> DialogClickListener(target!!, 2).onClick(dialog, which)
            else -> {
                val helper = target as OrderHelper
                dialog.dismiss()
                val packageName = helper.activity.packageName
                try {
                    helper.activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    )
                } catch (e: ActivityNotFoundException) {
                    // No store app: the store's web page instead.
                    helper.activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            }
        }
    }
}
