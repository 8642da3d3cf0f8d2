/*
 * Collects the sections flow while the owner is resumed and pushes each result into the section
 * list and the loading-status view. For each emission it may first redraw the first four rows when
 * coming from onboarding. It then creates the adapter on the first pre-draw or submits items to
 * the existing one, binds the loading state, and clears saved row states when no data arrived.
 * collectLatest cancels the handling of an older emission that is still running when a newer one
 * comes.
 */
package app.publications2

import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.core.Resource
import app.feed.FeedViewHolderFactory
import app.publications4.PublicationsAdapter
import app.ui3.LoadingStatusBinder
import ch.laregione.app.R
import com.evsanor.dravino.android.view.LoadingStatusView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun PublicationsFragment.observeViewModelCoroutine(
    lifecycleScope: LifecycleCoroutineScope,
    lifecycleOwner: LifecycleOwner,
    sectionsFlow: Flow<Resource<List<CategoryBanner>>>
) {
    lifecycleScope.launch {
        // repeatOnLifecycle starts collecting each time the owner reaches RESUMED and cancels it
        // when the owner drops below, so no updates are applied while paused.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            sectionsFlow.collectLatest { res ->
                if (fromOnboarding.value) {
                    val from = 0
                    val count = 4
                    val to = from + count - 1
                    val upperLimit = 7

                    // With to = 3 and upperLimit = 7 the range is 4 until 7, so only item counts
                    // of 4, 5 or 6 mark rows 0 to 3 as changed.
                    if (sectionsAdapter != null && sectionsAdapter?.itemCount in (to + 1) until upperLimit) {
                        sectionsAdapter?.notifyItemRangeChanged(from, count)
                    }
                }

                // A result without data is treated as an empty list, so the adapter still receives
                // a submission.
                val list = res.data ?: emptyList()
                sectionsList?.let { recycler ->
                    if (sectionsAdapter == null) {
                        // The adapter is created on pre-draw so the list's measured width is
                        // read after layout; until that runs, sectionsAdapter stays null
                        // and a later emission can queue a second pre-draw.
                        recycler.doOnPreDraw {
                            sectionsAdapter = PublicationsAdapter(viewModel).apply {
                                listener = HubActionListener(this@observeViewModelCoroutine)
                                availableWidth = recycler.measuredWidth
                            }
                            sectionsAdapter?.submitList(list)
                            recycler.adapter = sectionsAdapter
                        }
                    } else {
                        sectionsAdapter?.submitHubItems(recycler.context, list)
                    }
                }

                view?.let { rootView ->
                    val offframeMessageLoading = activity?.getString(R.string.loading_publications)
                    LoadingStatusBinder.onStateChanged(
                        res,
                        rootView.findViewById<LoadingStatusView>(R.id.publications_loading_status_view),
                        offframeMessageLoading
                    )
                }

                // Saved per-row states are dropped when the result carries null or empty data, and
                // only if the list's adapter is a PublicationsAdapter.
                val data = res.data
                if (data.isNullOrEmpty()) {
                    (sectionsList?.adapter as? PublicationsAdapter)?.recyclerStates?.clear()
                }
            }
        }
    }
}
