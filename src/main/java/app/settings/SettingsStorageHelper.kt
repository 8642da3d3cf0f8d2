package app.settings

import android.content.Context
import app.devsettings.SettingsRepository

/**
 * What the storage dialog of the settings needs: a context to find the storage volumes and the
 * settings that hold the chosen folder.
 */
class SettingsStorageHelper(
    @JvmField val context: Context,
    @JvmField val settingsRepository: SettingsRepository,
)
