package handlers

import app.fontsettings.FontSettingsFragment
import app.ui3.MenuPopup
import com.evsanor.dravino.android.NewspaperView
import menu.MenuAdapter
import menu.StorageItem

/**
 * The reader's "font size" setting: replaces the settings popup with the text size control of the
 * text flow, at the same place.
 */
class FontSizeAction(@JvmField val view: NewspaperView, @JvmField val kind: Int) : StorageItem.FilterListener {
    override fun onSelected(position: Int) {
        val previous = view.settingsPopup
        val anchor = previous?.anchorView ?: view.drawerPanel?.moreView
        previous?.dismiss()
        val popup = MenuPopup.ofContext(view)
        popup.setAdapter(MenuAdapter(view, arrayListOf<StorageItem>(FontSettingsFragment())))
        popup.anchorView = anchor
        view.settingsPopup = popup
        popup.show()
    }
}
