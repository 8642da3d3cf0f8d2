/*
 * While the owner is resumed, applies each ServiceProvidedState to the feed. The adapter's
 * repository must be a HomeFeedRepository or the cast throws. It takes the new service and is
 * reset, then the adapter reloads. Empty states are ignored.
 */
package app.homefeed3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.bookmarks.collections.CommentsAdapter
import app.homefeed2.HomeFeedRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun collectHomeFeedState(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<ServiceEvent>,
    fragment: HomeFeedFragment
) {

    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collectLatest { value ->
            when (value) {
                is ServiceEvent.ServiceProvidedState -> {
                    (fragment.adapter.repository as HomeFeedRepository).service =
                        value.service.service
                    (fragment.adapter.repository as HomeFeedRepository).reset()

                    // the first item is read, its value is not used
                    (fragment.adapter as? CommentsAdapter)?.items?.firstOrNull()

                    // Runs after the repository has its new service and has been reset, so the
                    // reload sees the new state.
                    fragment.adapter.reload(false)
                }


                ServiceEvent.Empty -> {
                    //NO-OP
                }

            }
        }
    }
}
