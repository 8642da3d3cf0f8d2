/*
 * Holds the settings repository that the settings host reads its flags from.
 */
package app.listeners2

import androidx.lifecycle.ViewModel
import app.devsettings.SettingsRepository

class SettingsViewModel(
    val settingsRepository: SettingsRepository
) : ViewModel()
