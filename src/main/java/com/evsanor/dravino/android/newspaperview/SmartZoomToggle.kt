package com.evsanor.dravino.android.newspaperview

import app.ui3.MenuPopup
import com.evsanor.dravino.android.NewspaperView
import menu.StorageItem

/**
 * A switch of the reader's settings menu. Kind 1 turns smart zoom (zoom to an article on a
 * double tap) on or off, kind 3 full screen reading, where the toolbars hide while the pages are
 * read. The choice is stored and the menu closed.
 */
class SmartZoomToggle(
    @JvmField val kind: Int,
    @JvmField val view: NewspaperView,
    @JvmField val popup: MenuPopup?
) : StorageItem.FilterListener {
    override fun onSelected(position: Int) {
        val settings = view.settings
        when (kind) {
            1 -> {
                val smartZoom = !settings.mainPrefs.getBoolean("smart_zoom", true)
                settings.mainPrefs.edit().putBoolean("smart_zoom", smartZoom).apply()
            }
            else -> {
                settings.singleTapZoom = !settings.singleTapZoom
                settings.mainPrefs.edit().putBoolean("single_tap_zoom", settings.singleTapZoom).apply()
                // Leaving full screen brings the toolbars back at once; entering it hides them.
                if (settings.singleTapZoom) {
                    view.hideToolbars()
                } else {
                    view.showToolbars(true)
                }
            }
        }
        view.closeSettings(popup)
    }
}
