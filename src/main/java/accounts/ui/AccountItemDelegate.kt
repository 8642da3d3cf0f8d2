/*
 * Binds AccountItem rows of a mixed DiffableItem list into the shared accounts_list_item layout.
 * The adapter's delegate manager calls isForViewType, then createViewHolder, then bindViewHolder.
 * Bind casts both the row and the holder unchecked, so it relies on the manager sending only
 * AccountItem rows and holders created here. Taps are not handled here: they go through an
 * ActionClickListener with source 0, which calls this delegate's listener.
 */
package accounts.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.bundles.hide
import app.bundles.show
import app.matchers.AccountItemPm as AccountItem
import app.matchers.DiffableItem
import ch.laregione.app.R
import com.bumptech.glide.Glide
import com.google.firebase.firestore.i0_2
import delegates.AdapterDelegate
import delegates.DelegateViewHolder

class AccountItemDelegate: AdapterDelegate<List<DiffableItem>> {
    /**
     * ActionClickListener reads this field when a tap happens, so a listener set after binding
     * still takes effect. While it is null, taps do nothing.
     */
    var listener: DelegateAdapter.AccountActionListener? = null

    override fun isForViewType(position: Int, items: List<DiffableItem>): Boolean {
        return items[position] is AccountItem
    }

    override fun createViewHolder(parent: ViewGroup): DelegateViewHolder {
        val view = i0_2.inflateView(parent, R.layout.accounts_list_item)
        return AccountItemViewHolder(view)
    }

    override fun bindViewHolder(items: List<DiffableItem>, position: Int, holder: DelegateViewHolder) {
        val item = items[position] as AccountItem
        val tvh = holder as AccountItemViewHolder

        val avatarView = tvh.avatarView
        // When there is no avatar, a fixed image resource replaces any picture a recycled holder
        // still shows from an earlier row.
        if (item.isAvatarAvailable) {
            Glide.with(avatarView).load(item.avatarUrl).circleCrop().into(avatarView)
        } else {
            avatarView.setImageResource(2131231563)
        }

        val countView = tvh.countView
        // A null title falls back to the dravino_account string.
        tvh.titleView.text = item.title ?: tvh.itemView.context.getString(R.string.dravino_account)

        // A row with a service shows its avatar and its secondary text, or the unregistered string
        // when that text is null, and hides the plus icon. A row without a service shows only the
        // plus icon.
        if(item.service != null) {
            tvh.itemView.contentDescription = "ServiceContentDescription_" + item.service
            countView.text = item.secondary ?: tvh.itemView.context.getString(R.string.unregistered)
            tvh.plusView.hide()
            avatarView.show()
            countView.show()
        } else {
            // The branch above shows these views again when a recycled holder gets a later row
            // with a service.
            tvh.plusView.show()
            avatarView.hide()
            countView.hide()
        }

        tvh.itemView.apply {
            isSelected = item.selected
            isEnabled = item.enabled
            // Each bind creates a new listener that carries this row's item, so a recycled view
            // never reports the previous row's account.
            setOnClickListener(ActionClickListener(0, this@AccountItemDelegate, item))
        }
    }

    inner class AccountItemViewHolder(view: View) : DelegateViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.avatar)
        val titleView: TextView = view.findViewById(R.id.title)
        val countView: TextView = view.findViewById(R.id.count)
        val plusView: View = view.findViewById(R.id.plus)
    }
}
