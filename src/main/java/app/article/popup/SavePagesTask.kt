/*
 * Applies the collections chosen in a popup to an article and updates the popup's bookmark row to
 * match. When the article ends up with a selection, the row is marked bookmarked, titled with the
 * earliest collection date and, if page sets are enabled, subtitled with the collection names. In
 * the bookmarks host a delete row is also inserted. The popup's list is redrawn whenever a
 * bookmark item exists, selection or not.
 */
package app.article.popup

import android.content.res.Resources
import android.text.TextUtils
import android.widget.BaseAdapter
import android.widget.ListView
import functions.CheckedAction
import app.layout4.Article
import app.social.Category
import ch.laregione.app.R
import com.evsanor.dravino.android.newspaperview.MultiActionHandler
import menu.StorageItem
import java.util.Date

class SavePagesTask(val presenter: SmartPopupWindow, val pages: Article, val bookmarks: ArrayList<StorageItem>, val resources: Resources) : CheckedAction {
    override fun run() {
        val collections = presenter.collections
        pages.setSelectedIds(collections)
        val item = presenter.bookmarkItem
        item?.let {
            it.setBookmarked(pages.hasSelection())
            if (pages.hasSelection()) {
                val selected = Category.joinDisplayNames(collections)
                // Starts from the current time, so of two collections the older date wins, and a
                // collection dated later than now never replaces the current time.
                var minDate = Date()
                for (c in collections) {
                    if (c.date.before(minDate)) {
                        minDate = c.date
                    }
                }
                val formattedDate = presenter.dateFormat.format(minDate)
                val context = presenter.context
                item.title = context.getString(R.string.page_set_saved, formattedDate)
                if (presenter.viewerConfig.featureFlags!!.isBookmarksPageSetsEnabled) {
                    // An empty joined name list gives an empty subtitle rather than a bare
                    // collections label.
                    val subtitle = if (TextUtils.isEmpty(selected)) "" else "${context.getString(R.string.collections)}: $selected"
                    item.subtitle = subtitle
                }
                if (presenter.host == OpenSource.Bookmarks) {
                    // Inserting at size - 1 puts the delete row just before the last existing
                    // entry; an empty list gives index -1 and the add throws.
                    val parent = bookmarks.size - 1
                    bookmarks.add(parent, StorageItem(0, R.drawable.ic_bookmark_delete, resources.getString(R.string.btn_delete), null as String?, MultiActionHandler(1, presenter, pages)))
                }
            }
            (presenter.contentView as ListView).adapter.let { base ->
                (base as BaseAdapter).notifyDataSetChanged()
            }
        }
    }
}
