/*
 * Handles one click with one of four actions, chosen by an integer type code, after casting the
 * untyped target and payload to the classes that branch needs. Code 0 binds a newspaper preview
 * using the list item view's context. Code 1 calls openNothing on the nav bar's navigation for a
 * router fragment. Code 2 passes a search suggestion to the suggestions adapter's listener. Any
 * other code shows a yes/no dialog to cancel a bundle product. The type code must match the
 * runtime classes of target and payload, or a cast throws ClassCastException.
 */
package app.publications.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.account3.AccountDetailsFragment
import app.account3.CancelBundleDialogListener
import app.catalog2.SearchItem
import app.downloadstate.NewspaperPreview
import app.menu.NavBarBuilder
import com.evsanor.dravino.android.core.purchase.BundleProduct
import app.publications4.SearchSuggestionsAdapter
import app.settings.CommentsDismissListener
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.publications.view.PublicationListItemView

internal class MultiActionClickListener(
    private val type: Int,
    private val target: Any?,
    private val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> (target as NewspaperPreview).bindView(((payload as PublicationListItemView).context), view, false)
            1 -> (target as NavBarBuilder).navigation.openNothing((payload as RouterFragment))
            2 -> {
                val adapter = target as SearchSuggestionsAdapter
                val suggestion = payload as SearchItem
                // The suggestion must be a NamedItem or the cast throws. The second argument is
                // true only for history items.
                adapter.listener?.onSuggestionClick((suggestion as SearchItem.NamedItem).name, suggestion is SearchItem.HistoryItem)
            }
            else -> {
                val fragment = (target as AccountDetailsFragment)
                val product = payload as BundleProduct
                val activity = fragment.activity
                // The dialog is only built while the fragment has an activity; when activity is
                // null the click does nothing.
                if (activity != null) {
                    AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert).apply {
                        setTitle(R.string.confirmation)
                        setMessage(R.string.bundle_product_cancel)
                        // Yes hands the fragment and the product id to CancelBundleDialogListener;
                        // No uses a CommentsDismissListener built with 3.
                        setPositiveButton(R.string.btn_yes, CancelBundleDialogListener(fragment, product.productId)).setNegativeButton(R.string.btn_no, CommentsDismissListener(3)).show()
                    }
                }
            }
        }
    }
}
