/*
 * Click listener with two behaviours selected by shift. With 0 it opens a region filter popup
 * through the status source's filter UI state once region info is available. With any other value
 * it asks an article view to show the date on a section header's label. The constructor arguments
 * mean different things depending on shift, and each branch casts them as it needs.
 */
package app.publications.ui

import android.view.View
import app.articles.preview.SectionHeaderViewHolder2
import app.feed.items.TypedFeedItem
import app.fontsettings.ArticleView
import app.fontsettings.ListView2
import app.publications.hub.StatusSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.RegionsInfo
import com.evsanor.dravino.android.publications.view.PublicationsToolbar
import filterpopup.RegionFilterPopup

class ToolbarClickListener : View.OnClickListener {
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?

    // Picks which of the two click actions this listener performs
    val shift: Int

    constructor(arg1: Any?, arg2: Any?, arg3: Any?, shift: Int) {
        this.shift = shift
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    override fun onClick(view: View) {
        when (this.shift) {
            0 -> {
                val i = PublicationsToolbar.DEFAULT_STATE
                val model = this.arg2 as StatusSource
                val newspaperFilter = this.arg3 as NewspaperFilter
                // Region info that has not arrived yet is null, and then the click does nothing.
                val regionsInfo = this.arg1 as RegionsInfo?
                if (regionsInfo == null) {
                    return
                }
                val liveData = model.observeFilterUiState()
                liveData.value = RegionFilterPopup(newspaperFilter, regionsInfo, view)
                // Resetting to null right after publishing makes the popup a one-shot value that
                // is not replayed to later observers.
                model.observeFilterUiState().value = null
            }
            else -> {
                // In this branch arg1 must also be an ArticleView, arg2 is the item type and arg3
                // the header holder. showDate receives the holder's label view and null for both
                // of its last two arguments.
                val listener = this.arg1 as ListView2
                val itemType = this.arg2 as TypedFeedItem.ItemType
                val viewHolder = this.arg3 as SectionHeaderViewHolder2
                (listener as ArticleView).showDate(itemType, viewHolder.labelView, null, null)
            }
        }
    }
}
