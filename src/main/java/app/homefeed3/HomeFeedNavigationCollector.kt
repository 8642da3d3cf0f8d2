/*
 * Handles home-feed token events while the owner is resumed. An Empty event, with the
 * DESTINATION_SCREEN_HOME flag on, shows a dialog, logs a presented PersonalizationCompleted event
 * and then calls initFlow. An OnLastTokenProvided event scrolls down to the item matching the
 * token.
 */
package app.homefeed3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ReadingEventListener
import com.google.firebase.firestore.i0_2
import com.evsanor.dravino.android.core.RouterFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun collectHomeFeedNavigation(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<TokenEvent>,
    fragment: HomeFeedFragment
) {

    // Collection restarts on each resume and stops below RESUMED, and a newer value cancels
    // handling of the previous one.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collectLatest { value ->
            if (value == TokenEvent.Empty) {

                if (fragment.viewModel.featureFlags.getBoolean("DESTINATION_SCREEN_HOME", false)) {

                    val dialogRouter: RouterFragment = fragment.dialogRouter!!
                    // throws when the fragment is not attached to a context
                    fragment.requireContext()
                    i0_2.showOnboardingFinished(
                        dialogRouter,
                        "DESTINATION_SCREEN_HOME"
                    )
                    fragment.viewModel.sendAction(
                        AnalyticsEvent.OnTrackAnalyticsEvent(
                            ReadingEventListener.PromoType.PersonalizationCompleted,
                            ReadingEventListener.DialogAction.Presented,
                            ReadingEventListener.HomeTab.ForYou
                        )
                    )
                    fragment.initFlow()
                }
            } else if (value is TokenEvent.OnLastTokenProvided && value.lastToken.isNotEmpty()) {

                // Gives -1 when no adapter item has a non-null item whose title2 equals the token.
                val index = (0 until fragment.adapter.items.size).indexOfFirst { i ->
                    val item = fragment.adapter.getItem(i)
                    item?.item != null && item.item.title2 == value.lastToken
                }

                // Scrolls only to items past the last visible row. With row 7 last visible, a
                // match at 12 scrolls and a match at 3 does not. With nothing laid out the bound
                // is -1, so any match scrolls.
                if (index >= 0 && index > fragment.layoutManager.findLastVisibleItemPosition()) {
                    val rcl = fragment.recyclerView
                    val layoutManager = rcl?.layoutManager

                    if (rcl != null && layoutManager is LinearLayoutManager) {
                        // Offset 0 puts the match at the top edge.
                        layoutManager.scrollToPositionWithOffset(index, 0)
                    } else {
                        layoutManager?.scrollToPosition(index)
                    }
                }
            }
        }
    }
}
