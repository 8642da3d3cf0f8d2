package com.applovin.impl

import app.download.Issue
import app.gifts.GiftedIssueCampaignFragment
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.search.SearchView

/**
 * Work run later, chosen by [kind]; [target] must match the type that kind casts to.
 */
class p8_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // A download ended while the reader shows the issue (ActionRunnable kind 6): the page shown is drawn again with
            // what arrived, its zoom kept.
            4 -> (target as NewspaperView).refreshCurrentPage()
            // The activity is ready for the issue: its download starts.
            8 -> (target as Issue).startAsync(false)
            // The gifted issue has been opened, so the campaign screen closes.
            10 -> (target as GiftedIssueCampaignFragment).finish()
            12 -> {
                // The search text stayed empty: the suggestions (recent searches) show again.
                val view = target as SearchView
                view.pendingClear = null
                view.showSuggestions(true)
            }
        }
    }
}
