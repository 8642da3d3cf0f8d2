/*
 * Routes a view click by type, casting target and data for each case. Type 0 asks to confirm
 * deleting the library's selected items, 1 opens a radio menu popup under the clicked anchor, and
 * 2 dials the customer service number. Any other value forwards an article to a bookmark adapter's
 * listener. A target or data of the wrong type fails at the cast.
 */
package app.ui.actions

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.issues.MyLibraryViewModel
import app.ui3.MenuPopup
import articles.ArticleItem
import com.evsanor.dravino.android.accounts.databinding.PrCustomerServiceBinding as CustomerServiceBinding
import preferences.PreferenceAdapter as BookmarkAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.oem.publications.view.ToolbarActionsView
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar
import customerservice.CustomerServiceFragment
import logging.Logger
import menu.RadioMenuAdapter

class MultiClickListener(val type: Int, val target: Any, val data: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val actionsView = target as ToolbarActionsView
                val model = data as MyLibraryViewModel
                val builder = AlertDialog.Builder(actionsView.context, R.style.Theme_Dravino_Info_Dialog_Alert)
                builder.setTitle(R.string.confirmation)
                builder.setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
                // Yes hands off to DialogClickListener type 0, which runs the deletion; No goes to
                // NegativeButtonListener.
                builder.setPositiveButton(R.string.btn_yes, DialogClickListener(model, 0))
                    .setNegativeButton(R.string.btn_no, NegativeButtonListener(0)).show()
            }
            1 -> {
                val toolbar = target as PublicationsListToolbar
                val popup = MenuPopup.ofContext(toolbar.context)
                popup.setAdapter(RadioMenuAdapter(toolbar.context, toolbar.menuItems))
                popup.anchorView = data as View
                popup.show()
                // The shown popup is kept on the toolbar as catalogSource.
                toolbar.catalogSource = popup
            }
            2 -> {
                val binding = target as CustomerServiceBinding
                val fragment = data as CustomerServiceFragment
                // Opens the dialer with the number taken from the text view; no call is placed.
                val intent = Intent(
                    "android.intent.action.DIAL",
                    Uri.fromParts("tel", binding.customerServicePhone.text.toString(), null)
                )
                // A failure to start the activity, such as when no dialer is present, is logged
                // rather than thrown; with no activity attached, nothing happens.
                try {
                    fragment.activity?.startActivity(intent)
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
            else -> {
                val adapter = target as BookmarkAdapter
                val listener = adapter.listener
                // When no listener is set, the click is ignored.
                if (listener != null) {
                    listener.onItemClick(data as ArticleItem)
                }
            }
        }
    }
}
