/*
 * Collects the flow only while the owner is at least RESUMED, restarting on each resume;
 * collectLatest cancels an unfinished block when a newer value arrives.
 */
package app.accounts.menu

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun <T> ResumedCollectorCoroutine(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<T>,
    block: suspend (T) -> Unit
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collectLatest(block)
    }
}
