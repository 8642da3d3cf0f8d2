/*
 * Runs one of two actions chosen by kind. With kind 0, target is a NewOrderViewModel: once both a
 * newspaper and a service are selected, it settles the selection on the matching supplement,
 * tracks the order, refreshes data and starts loading newspapers with a rate-sorted filter. With
 * any other kind, target is an AvatarPicker, and its uploaded URL is loaded with Glide into the
 * host's avatar view. A target of the wrong type throws ClassCastException.
 */
package app.catalog4

import android.graphics.drawable.Drawable
import app.avatar.AvatarPicker
import app.callbacks.TransformCallbacks
import profile.AvatarHost
import channels2.ChannelsActionHandler
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.ui.NewOrderEffect
import com.evsanor.dravino.android.ui.NewOrderViewModel
import functions.MappingFunction

class NewOrderRunnable(
    private val target: Any,
    private val kind: Int,
) : u00.a_2 {

    override fun run() {
        when (kind) {
            0 -> {
                val viewModel = target as NewOrderViewModel
                val state = viewModel.state
                // If either the selection or the service is missing, nothing happens at all, not
                // even clearing the loading flag.
                if (state.mSelectedNewspaper != null && state.newspaperInfo.service != null) {
                    state.loading = false
                    val current2 = state.mSelectedNewspaper
                    // Switch to the supplement that belongs to the selected service, if there is one.
                    if (current2!!.itemId != state.newspaperInfo.service.id &&
                        current2.supplements != null
                    ) {
                        // If no supplement matches, the selection stays as it was. Example:
                        // selected itemId 5, service id 9, supplements with ids 8 and 9, so the
                        // supplement with id 9 becomes selected.
                        current2.supplements
                            .firstOrNull { it.itemId == state.newspaperInfo.service.id }
                            ?.let { state.mSelectedNewspaper = it }
                    }

                    // The selection is read again because the supplement step may have replaced
                    // it, and tracking must report the final choice.
                    val current3 = state.mSelectedNewspaper!!
                    viewModel.sendEffect(NewOrderEffect.TrackNewspaperOrder(current3))
                    viewModel.updatePurchaseInfo(null)
                    viewModel.refreshData()
                    viewModel.sendEffect(NewOrderEffect.ShowLoading)

                    // The filter is limited to state.alternate as parent, and to fixedService only
                    // when one is set. It also fills countries and sorts by rate.
                    val allFilter = CatalogFilters.createAllFilter()
                    allFilter.parentItem = state.alternate
                    if (state.fixedService != null) {
                        allFilter.setServices(state.fixedService)
                    }
                    allFilter.fillCountries = true
                    allFilter.sortOrder = NewspaperFilter.SortOrder.Rate

                    val single = e10.k_2(
                        viewModel.newspaperAdapter.getNewspapers(allFilter),
                        MappingFunction(12, VariantSupplier),
                    )
                        .o(n10.a_2.b)
                        .i(r00.a_2.a())
                    // Results are routed to ChannelsActionHandler(viewModel, 4) through
                    // TransformCallbacks with case 16.
                    val observer = y00.g_2(
                        TransformCallbacks(16, ChannelsActionHandler(viewModel, 4)),
                        w00.a_2.e,
                    )
                    single.c(observer)
                    androidx.work.l_2.h(viewModel.disposables, observer)
                }
            }
            else -> {
                val avatarPicker = target as AvatarPicker
                val host: AvatarHost = avatarPicker.host
                val avatarView = host.avatarView
                // The request for uploadedUrl is downsampled with CENTER_INSIDE and then
                // circle-cropped, so the avatar shows as a round image that fits the view.
                val load: com.bumptech.glide.l_2<Drawable> = com.bumptech.glide.c_2
                    .f(avatarView)
                    .q(avatarPicker.uploadedUrl)
                    .H_2(
                        rb.h()
                            .A(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.CENTER_INSIDE, com.bumptech.glide.load.resource.bitmap.CircleCrop())
                    )
                // The cross-fade comes from DrawableCrossFadeFactory's default builder and is
                // applied before the request targets avatarView.
                val options = com.bumptech.glide.GenericTransitionOptions<Drawable>()
                options.transition(com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().build())
                load.W(options).K(avatarView)
            }
        }
    }
}
