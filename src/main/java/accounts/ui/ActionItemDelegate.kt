/*
 * Binds IntKeyMatcher rows as an action entry that reuses the account row layout and shows only a
 * title and the plus icon. A tap calls listener.onActionClicked with no item, so the listener
 * cannot tell one action row from another.
 */
package accounts.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.bundles.hide
import app.bundles.show
import app.matchers.IntKeyMatcher
import app.matchers.DiffableItem
import ch.laregione.app.R
import com.google.firebase.firestore.i0_2
import delegates.AdapterDelegate
import delegates.DelegateViewHolder

class ActionItemDelegate: AdapterDelegate<List<DiffableItem>> {
    var listener: DelegateAdapter.AccountActionListener? = null

    override fun isForViewType(position: Int, items: List<DiffableItem>): Boolean {
        return items[position] is IntKeyMatcher
    }

    override fun createViewHolder(parent: ViewGroup): DelegateViewHolder {
        val view = i0_2.inflateView(parent, R.layout.accounts_list_item)
        return ActionItemViewHolder(view)
    }

    override fun bindViewHolder(items: List<DiffableItem>, position: Int, holder: DelegateViewHolder) {
        val item = items[position] as IntKeyMatcher
        val tvh = holder as ActionItemViewHolder

        tvh.titleView.setText(item.id)

        // Visibility is set on every bind because holders are recycled. Action rows never use the
        // avatar and count views.
        tvh.plusView.show()
        tvh.avatarView.hide()
        tvh.countView.hide()

        // The lambda reads listener when the tap happens, so while the listener is null the tap
        // does nothing.
        tvh.itemView.setOnClickListener {
            listener?.onActionClicked()
        }
    }

    inner class ActionItemViewHolder(view: View): DelegateViewHolder(view) {
        val avatarView: ImageView = view.findViewById(R.id.avatar)
        val titleView: TextView = view.findViewById(R.id.title)
        val countView: TextView = view.findViewById(R.id.count)
        val plusView: View = view.findViewById(R.id.plus)
    }
}
