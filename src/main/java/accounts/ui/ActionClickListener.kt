/*
 * Serves taps from three adapters and picks the branch by source. Source 0 forwards an AccountItem
 * to the AccountItemDelegate listener. Source 1 logs a history event to analytics and runs a saved
 * search again. Any other source forwards a Region to the RegionAdapter listener. The casts are
 * unchecked, so each caller must pass the view and value types that match its source.
 */
package accounts.ui

import android.view.View
import app.DraviNoApp
import app.matchers.AccountItemPm as AccountItem
import app.navigation.Router
import app.publications4.RegionAdapter
import app.search.HistoryItem
import app.search.SearchHistoryItem
import com.evsanor.dravino.android.publications.model.Region

// Shared click listener; source selects how view and value are interpreted.
class ActionClickListener(
    val source: Int,
    val view: Any,
    val value: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (source) {
            0 -> {
                val view = this.view as AccountItemDelegate
                val account = value as AccountItem
                view.listener?.onAccountClicked(account)
            }

            1 -> {
                val view = this.view as HistoryItem
                val analytics = DraviNoApp.getExistingInstance().analytics
                val adapter = view.owner
                // The activity for the analytics call is found from the search view's context.
                val activity = Router.RouterResolver.findActivity(adapter.searchView.context)

                val history = value as SearchHistoryItem
                analytics.openUrl(activity!!, "history", history.text)
                // With submit set to true, setQuery both fills the search field and submits the
                // query again.
                adapter.searchView.setQuery(history.text, true)
            }
            else -> {
                val view = this.view as RegionAdapter
                val region = value as Region
                view.listener?.onRegionClick(region)
            }
        }
    }
}
