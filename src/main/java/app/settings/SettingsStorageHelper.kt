package app.settings

import android.content.Context
import app.DraviNoApp
import app.devsettings.SettingsRepository
import app.navigation.Router

/**
 * What the storage dialog of the settings needs: a context to find the storage volumes and the
 * settings that hold the chosen folder.
 */
class SettingsStorageHelper(
    @JvmField val context: Context,
    @JvmField val settingsRepository: SettingsRepository,
) {
    /** Opens the screens the developer commands lead to (the device management page). */
    val navigator: Router
        get() = DraviNoApp.getExistingInstance().router
}
