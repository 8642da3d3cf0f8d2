/*
 * Handles the results of several screens' loads and events in one callback class. Each case casts
 * `target` and the argument to its own types and either updates views or view-model state, or, in
 * the last case, returns a Boolean filter result. Every other case returns `Unit`.
 */
package app.channels

import android.view.View
import app.bundles.toErrorWithResources
import app.collection.CollectionFragment
import app.decoration.PaymentOptionsFragment
import app.library.ui.CollectionsViewModel
import app.prilelor.PaymentViewModel
import app.publications.hub.PublicationsHubViewModel
import app.publications2.PublicationDetailsFragment
import app.publications2.PublicationsListFragment
import app.ui3.LoadingStatusBinder
import ch.laregione.app.R
import channels.ui.ChannelsAdapter
import app.core.Error
import app.core.Resource
import channels.ChannelsItemView
import events.ServiceAdded

// Shared callback; kind selects the target type and the action performed on it
class ChannelsUiCallback(val target: Any, val kind: Int) : Function1<Any?, Any?>, io.reactivex.functions.Consumer<Any?> {
    /** As an rx callback (kind 4: the collections load's error consumer) it runs the same kind. */
    override fun accept(t: Any?) {
        // The result of `invoke` is dropped here, which matters only for the Boolean-returning
        // case.
        invoke(t)
    }

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val resource = p1 as Resource<List<ChannelsItemView<*>>>
            val channels = resource.getData()
            with(target as ChannelsFragment) {
                channelsList?.run {
                    // The adapter is created once, on the first result, together with its click
                    // listener. Later results only submit a new list, which keeps the adapter and
                    // listener.
                    var channelsAdapter = adapter as? ChannelsAdapter
                    if (channelsAdapter == null) {
                        channelsAdapter = ChannelsAdapter()
                        channelsAdapter.submitList(channels)
                        channelsAdapter.itemClickListener = NewspaperSelectListener(this@with)
                        this.adapter = channelsAdapter
                    } else {
                        channelsAdapter.submitList(channels)
                    }
                }

                loadingStatus?.also {
                    // The loading status is bound from the same resource, with the empty-result
                    // message passed in for an empty list.
                    LoadingStatusBinder.bind(
                        resource, it, null, getString(R.string.channels_empty_result)
                    )
                }
            }
            Unit
        }

        1 -> {
            // A null resource is ignored, and the collections menu keeps its last state.
            val error = p1 as Resource<app.social.CollectionList>?
            if (error != null) {
                (target as CollectionFragment).updateCollectionsMenu(error)
            }
            Unit
        }

        2 -> {
            val clear = p1 as Boolean?

            (target as PublicationDetailsFragment).run {
                // This runs only while a paywall value is pending. Clearing it to null stops the
                // same value from being handled twice.
                if (viewModel.showPaywall.getValue() != null) {
                    viewModel.showPaywall.setValue(null)

                    subscribeButtonContainer?.let { container ->
                        val details = viewModel.details
                        // The subscribe button shows only when the details allow it, a purchase is
                        // possible and the screen is not the home screen. A null `details` hides
                        // it.
                        container.setVisibility(
                            if (details?.isSubscribeButtonEnabled == true
                                && viewModel.canPurchase() && !isHome
                            )
                                View.VISIBLE
                            else
                                View.GONE
                        )
                    }
                }
            }
            Unit
        }

        3 -> {
            val it = p1 as View
            // The list's top offset comes from a dimension resource, read from the resources of
            // the view that was passed in.
            val offset =
                it.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
            (target as PublicationsListFragment).listView?.setTopOffset(offset)
            Unit
        }

        4 -> {
            val error = p1 as Throwable
            (target as CollectionsViewModel).collectionsState.setValue(
                error.toErrorWithResources(target.resourcesManager)
            )
            Unit
        }

        5 -> {
            val event = p1 as ServiceAdded
            val vm = target as PublicationsHubViewModel

            // The books repository is cleared before the hub items are rebuilt, so the hub is
            // built without the old entries.
            vm.booksRepository.clear()
            vm.buildHubItems()
            Unit
        }

        6 -> {
            val thr = p1 as Throwable
            (target as PaymentViewModel).purchaseResultLiveData.setValue(Error(thr))
            Unit
        }

        else -> {
            val added = p1 as ServiceAdded
            val fragment = target as PaymentOptionsFragment
            // This is a filter: it accepts any service when the fragment's issues response has no
            // service. Otherwise it accepts only services whose name matches that one.
            if (fragment.getIssuesResponse?.service != null) {
                added.service.name == fragment.getIssuesResponse?.service?.name
            } else {
                true
            }
        }
    }

}
