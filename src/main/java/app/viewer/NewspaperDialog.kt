package app.viewer

import android.widget.ListView
import androidx.appcompat.app.AppCompatDialog
import com.evsanor.dravino.android.NewspaperView
import menu.MenuAdapter
import menu.StorageItem

/**
 * The reader's settings as a dialog instead of the settings popup: the options
 * [NewspaperView.addSettingsItems] gives (smart zoom, full screen, postpone sleep ...) in a list,
 * each row running its option when tapped. No popup is passed, so the options close none.
 */
class NewspaperDialog(view: NewspaperView) : AppCompatDialog(view) {
    init {
        val items = ArrayList<StorageItem>()
        view.addSettingsItems(null, items)
        val list = ListView(view)
        list.adapter = MenuAdapter(view, items)
        setContentView(list)
    }
}
