/*
 * Saves the auto-translation switch to statePrefs each time it changes and enables or disables the
 * prompt option to match, going through the fragment's view model and binding.
 */
package app.ui.dialogs

import android.widget.CompoundButton

class AutoTranslateSwitchListener(
    private val owner: AutoTranslateSettingsFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, checked: Boolean) {
        owner.viewModel.repository.userSettings.statePrefs.edit().putBoolean("auto_translation_in_settings", checked).apply()

        owner.binding.autoTranslatePromptTextView.isEnabled = checked
        owner.binding.autoTranslatePromptCheckBox.isEnabled = checked
    }
}
