/*
 * Click listener with two behaviours selected by shift. With 0 it opens a hub category list popup
 * through the status source's filter UI state. With any other value it asks an article view to
 * show the image of a section header. The three untyped constructor arguments mean different
 * things depending on shift, and each branch casts them to the types it expects.
 */
package app.publications.ui

import android.view.View
import app.articles.preview.SectionHeaderViewHolder2
import app.catalog2.Category
import app.feed.items.TypedFeedItem
import app.fontsettings.ArticleView
import app.fontsettings.ListView2
import app.publications.hub.StatusSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.view.PublicationsToolbar
import filterpopup.HubCategoryListPopup

class HubCategoriesClickListener : View.OnClickListener {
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
            // In this branch arg1 is the category list, arg2 the status source and arg3 the
            // filter. A null list makes the click do nothing.
            0 -> {
                val i = PublicationsToolbar.DEFAULT_STATE
                val statusSource = this.arg2 as StatusSource
                val newspaperFilter = this.arg3 as NewspaperFilter
                val categories = this.arg1 as List<Category>?
                if (categories == null) {
                    return
                }
                val liveData = statusSource.observeFilterUiState()
                // Each category is wrapped as a HubItem.Category in its original order.
                val hubItems = categories.map { HubItem.Category(it) }
                liveData.value = HubCategoryListPopup(newspaperFilter, hubItems, view)
                // Clearing right after publishing makes the popup a one-shot value, not state that
                // is replayed.
                statusSource.observeFilterUiState().value = null
            }
            else -> {
                // In this branch arg1 is the list view, which must also be an ArticleView. arg2 is
                // the item type and arg3 the header view holder whose imageView receives the
                // image.
                val listener = this.arg1 as ListView2
                val itemType = this.arg2 as TypedFeedItem.ItemType
                val viewHolder = this.arg3 as SectionHeaderViewHolder2
                (listener as ArticleView).showImage(itemType, viewHolder.imageView)
            }
        }
    }
}
