/*
 * Dialog click listener whose handler number picks the action. With 0, it dismisses the dialog and
 * opens settings or payment from a PublicationsFragment with is_long set to true. Any other number
 * forwards the click to owner, cast as a (DialogInterface, Int) function.
 */
package app.publications2

import android.content.DialogInterface
import androidx.core.os.bundleOf

/**
 * Dialog click listener; [handler] picks the action
 */
class NegativeClickAdapter(
    private val owner: Any,
    private val handler: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (handler) {
            0 -> {
                val owner = (this.owner as PublicationsFragment)
                dialog.dismiss()
                val router = owner.dialogRouter
                owner.router.openSettingsOrPayment(router, bundleOf("is_long" to true))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val function = (this.owner as (DialogInterface, Int) -> Unit)
                function.invoke(dialog, which)
            }
        }
    }
}
