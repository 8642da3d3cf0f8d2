package com.evsanor.dravino.android.core.analytics.customprofiles

import app.ui3.MenuPopup
import com.evsanor.dravino.android.NewspaperView
import menu.StorageItem

/**
 * The full screen switch of the reader's settings menu (kind 3): in full screen reading the
 * toolbars hide while the pages are read. The choice is stored and the menu closed.
 */
class FullScreenToggle(
    @JvmField val kind: Int,
    @JvmField val view: NewspaperView,
    @JvmField val popup: MenuPopup?
) : StorageItem.FilterListener {
    override fun onSelected(position: Int) {
        when (kind) {
            3 -> {
                val settings = view.settings
                settings.singleTapZoom = !settings.singleTapZoom
                settings.mainPrefs.edit().putBoolean("single_tap_zoom", settings.singleTapZoom).apply()
                // Leaving full screen brings the toolbars back at once; entering it hides them.
                if (settings.singleTapZoom) {
                    view.hideToolbars()
                } else {
                    view.showToolbars(true)
                }
                view.closeSettings(popup)
            }
        }
    }
}
