/*
 * Collects search effects from a flow only while the given owner is resumed. A NavigateBack effect
 * presses back on the fragment's activity.
 */
package app.publications.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class FragmentResumeCollector(
      private val lifecycle: LifecycleOwner,
      private val flow: Flow<SearchEffect>,
      private val fragment: PublicationsSearchFragment
) {
      // Closes the screen when the view model asks to go back, only while resumed.
      suspend fun collectWhenResumed() {
            // This suspends until the owner is destroyed. Collection stops when the owner drops
            // below RESUMED and starts again on the next resume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                  flow.collectLatest {
                        if (it == SearchEffect.NavigateBack) {
                              // A fragment with no activity drops the effect.
                              fragment.activity?.onBackPressed()
                        }
                  }
            }
      }
}
