/*
 * Feeds a DiffableItem list to a RecyclerView by passing every view-type, create and bind call to
 * an AdapterDelegatesManager that holds the banner, account and action delegates. ListAdapter
 * keeps currentList and diffs submitted lists with DiffCallback. The same currentList is passed to
 * the manager, so delegates index the rows that are on screen.
 */
package accounts.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.matchers.AccountItemPm as AccountItem
import app.matchers.DiffableItem
import delegates.DelegateViewHolder
import delegates.DiffCallback
import recycler.AdapterDelegatesManager

class DelegateAdapter(
    val bannerDelegate: BannerDelegate,
    val actionDelegate: ActionItemDelegate,
    val accountDelegate: AccountItemDelegate,
) : ListAdapter<DiffableItem, DelegateViewHolder>(
    DiffCallback<DiffableItem>()
) {
    val delegatesManager: AdapterDelegatesManager<List<DiffableItem>> = AdapterDelegatesManager()

    /**
     * Each delegate claims rows by testing for its own item class: BannerItem, AccountItemPm or
     * IntKeyMatcher.
     */
    init {
        delegatesManager.addDelegate(bannerDelegate)
        delegatesManager.addDelegate(accountDelegate)
        delegatesManager.addDelegate(actionDelegate)
    }

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(currentList, position)
    }

    override fun onBindViewHolder(holder: DelegateViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(currentList, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DelegateViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)
    }

    /**
     * All three delegates share this callback through their listener fields. onAccountClicked
     * arrives through ActionClickListener, and the other two come from lambdas in the action and
     * banner delegates.
     */
    interface AccountActionListener {
        fun onAccountClicked(account: AccountItem)
        fun onActionClicked()
        fun onDismissed()
    }
}
