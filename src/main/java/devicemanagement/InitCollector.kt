/*
 * Pushes each device list that a flow emits into the adapter's submitList, but collects only while
 * the owner is resumed; the nested collectors split this into lifecycle, flow and per-list steps.
 */
package devicemanagement

import account2.UiAccountDevice
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class InitCollector(private val lifecycleOwner: LifecycleOwner, private val flow: Flow<List<UiAccountDevice>>, private val target: BooksCarouselAdapter) {
    suspend fun collect() {
        // The block is cancelled when the owner drops below RESUMED and started again on each
        // return.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ResumedCollector(flow, target).collect()
        }
    }

    internal class ResumedCollector(private val flow: Flow<List<UiAccountDevice>>, private val target: BooksCarouselAdapter) {
        suspend fun collect() {
            // collectLatest cancels work on an older list as soon as a newer one arrives.
            flow.collectLatest { ListCollector(target).collect(it) }
        }

        internal class ListCollector(private val target: BooksCarouselAdapter) {
            fun collect(value: List<UiAccountDevice>) {
                target.submitList(value)
            }
        }
    }
}
