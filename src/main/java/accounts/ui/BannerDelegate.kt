/*
 * Shows a banner row for BannerItem entries and reports any tap on the row as onDismissed. The
 * holder keeps no view references, so each bind looks up the text container with findViewById and
 * sets its background.
 */
package accounts.ui

import android.view.View
import android.view.ViewGroup
import app.di.AztecWriter as ActivityRegistry
import app.matchers.BannerItem
import app.matchers.DiffableItem
import ch.laregione.app.R
import com.google.firebase.firestore.i0_2
import delegates.AdapterDelegate
import delegates.DelegateViewHolder

class BannerDelegate: AdapterDelegate<List<DiffableItem>> {
    var listener: DelegateAdapter.AccountActionListener? = null

    override fun isForViewType(position: Int, items: List<DiffableItem>): Boolean {
        return items[position] is BannerItem
    }

    override fun createViewHolder(parent: ViewGroup): DelegateViewHolder {
        val view = i0_2.inflateView(parent, R.layout.item_account_banner)
        return BannerViewHolder(view)
    }

    override fun bindViewHolder(items: List<DiffableItem>, position: Int, holder: DelegateViewHolder) {
        val bvh = holder as BannerViewHolder
        val context = bvh.itemView.context
        // Dark mode picks colorOverlays and light mode picks colorSecondaryVariant. The check runs
        // again on every bind, so rebound rows follow the current mode.
        val background = if (ActivityRegistry.isDarkMode(context))
            R.color.colorOverlays else R.color.colorSecondaryVariant
        bvh.itemView.findViewById<View>(R.id.llTextContainer).setBackgroundColor(context.getColor(background))

        bvh.itemView.setOnClickListener {
            listener?.onDismissed()
        }
    }

    inner class BannerViewHolder(view: View): DelegateViewHolder(view)
}
