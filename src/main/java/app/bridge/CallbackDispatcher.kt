package app.bridge

import app.article.popup.SmartPopupWindow
import app.bookmarks.collections.BookmarkCollectionsAdapter
import app.cache.SingletonCache
import app.dialogs.FontSizeSheet
import app.feed.items.FeedItem
import app.homefeed2.ArticleListProvider
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.view.PagesView
import logging.Logger
import menu.StorageItem

/**
 * Several callbacks picked by [kind], acting on [target]:
 * 3 - a page of items of a list provider arrived: the provider keeps them;
 * 5 - loading the latest items of a catalog failed: it is logged and a later load may run;
 * 8 - the font-size item of an article popup was picked: the font-size sheet opens;
 * 9 - the pages picked in the pages row of the bookmark sheet changed: the count and the picked pages follow;
 * 25 - the value of a cache was loaded: the cache keeps it.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    u00.e_2<Any>, PagesView.SelectionListener, StorageItem.FilterListener {

    override fun accept(value: Any) {
        when (kind) {
            3 -> (target as ArticleListProvider).addItems(value as List<FeedItem>)
            5 -> {
                (target as CatalogUpdater).itemsLoading = false
                Logger.tag("Catalog").error(value as Throwable)
            }
            else -> (target as SingletonCache<Any>).value = value
        }
    }

    override fun onSelected(position: Int) {
        FontSizeSheet((target as SmartPopupWindow).context).show()
    }

    override fun onSelectionChanged(selected: HashSet<*>) {
        val holder = target as BookmarkCollectionsAdapter.PagesHolder
        val adapter = holder.bindingAdapter as BookmarkCollectionsAdapter?
        if (adapter != null) {
            // The pages of the selection being edited, else those of the new bookmark.
            val pages: MutableSet<Any?> = (adapter.selection?.selectedIds ?: adapter.selectedPages) as MutableSet<Any?>
            pages.clear()
            pages.addAll(selected)
        }
        holder.showSelectedCount(selected as Set<Int>)
    }
}
