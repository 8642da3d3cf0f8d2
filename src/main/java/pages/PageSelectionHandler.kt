package pages

import com.evsanor.dravino.android.view.CreatePageSetContextView
import com.evsanor.dravino.android.view.PagesView

/**
 * The page picker of the "create page set" menu: when the picked pages change, the menu's
 * share entry shares those pages, and its entries (matching saved page sets, "save") are rebuilt
 * for them.
 */
class PageSelectionHandler(
    private val view: CreatePageSetContextView,
    private val items: ArrayList<*>,
) : PagesView.SelectionListener {
    override fun onSelectionChanged(selected: HashSet<*>) {
        for (item in items) {
            val ids = ((item as? menu.StorageItem)?.callback as? requests.ShareRequest)?.ids as? app.article.popup.ShareIdSet
            if (ids != null) {
                ids.clear()
                selected.forEach { ids.add(it as Int) }
            }
        }
        view.updateMenuItems(selected)
    }
}
