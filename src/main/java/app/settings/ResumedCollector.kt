/*
 * While owner is at least RESUMED, shows a non-cancelable progress dialog for each true and hides
 * it for each false. Collection is cancelled below RESUMED and restarts on return.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun collectProgressWhenResumed(owner: LifecycleOwner, progress: Flow<Boolean>, fragment: SettingsFragment) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        progress.collectLatest { isLoading ->
            if (isLoading) {
                fragment.showProgressDialog(cancelable = false)
            } else {
                fragment.hideProgressDialog()
            }
        }
    }
}
