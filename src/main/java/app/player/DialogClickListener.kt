/*
 * Routes a dialog button click to one of four actions chosen by kind, and target is cast to the
 * type that kind needs. The actions are: dismiss and run a Runnable; store a chosen settings
 * source; dismiss and call a completion function; or cancel and close the gifted issue campaign
 * screen.
 */
package app.player

import android.content.DialogInterface
import app.gifts.GiftedIssueCampaignFragment as GiftedIssueCampaignActivity
import app.settings.SettingsFragment
import app.settings.databinding.SettingsBinding

class DialogClickListener(
    val target: Any?,
    val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // Dismissing before run means the Runnable sees the dialog already closed, and a
                // null target just dismisses.
                dialog.dismiss()
                (target as Runnable?)?.run()
            }
            1 -> {
                val fragment = target as SettingsFragment
                // For a list dialog, which is the index of the tapped item, and it is stored
                // before the description is read so the view shows the new source's text.
                fragment.viewModel.settings.selectedSourceIndex = which
                (fragment.binding as SettingsBinding).generalSection.descriptionView.description =
                    fragment.viewModel.settings.description
                dialog.dismiss()
            }
            2 -> {
                // The lambda is dismissed before it runs, the same order as kind 0.
                val completion = target as () -> Unit
                dialog.dismiss()
                completion.invoke()
            }
            else -> {
                val activity = target as GiftedIssueCampaignActivity
                // cancel rather than dismiss also fires the dialog's cancel listener, if one is
                // set.
                dialog.cancel()
                activity.finish()
            }
        }
    }
}
