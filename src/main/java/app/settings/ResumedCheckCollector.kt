/*
 * While owner is at least RESUMED, copies each value of checked onto the settings section toggle.
 * Collection is cancelled below RESUMED and restarted on return, and the call suspends until the
 * owner is destroyed.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.settings.databinding.SettingsBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun collectCheckboxWhenResumed(owner: LifecycleOwner, checked: Flow<Boolean>, fragment: SettingsFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        checked.collectLatest { isChecked ->
            val settingsBinding = fragment.binding as SettingsBinding
            settingsBinding.section.toggle.setChecked(isChecked)
        }
    }
}
