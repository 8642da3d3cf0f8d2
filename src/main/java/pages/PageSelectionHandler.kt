package pages

import com.evsanor.dravino.android.view.CreatePageSetContextView
import com.evsanor.dravino.android.view.PagesView

/**
 * The page picker of the "create page set" menu: when the picked pages change, the menu's
 * entries (matching saved page sets, "save") are rebuilt for them.
 */
class PageSelectionHandler(
    private val view: CreatePageSetContextView,
    private val items: ArrayList<*>,
) : PagesView.SelectionListener {
    override fun onSelectionChanged(selected: HashSet<*>) {
        view.updateMenuItems(selected)
    }
}
