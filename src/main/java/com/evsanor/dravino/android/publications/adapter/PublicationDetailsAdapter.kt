/*
 * Extends the publication adapter for a details screen by adding two header rows, type 14 for
 * auto-download and type 15 for service selection, which are inflated from layouts and bound to
 * the view model. The base receives viewModel.query as its base URL, a fixed fillHeight of false
 * and no opener objects. Every holder is created as a SubscribeViewHolder, which is what the casts
 * in binding and recycling depend on. Recycling unbinds the holder's observers from the lifecycle
 * owner.
 */
package com.evsanor.dravino.android.publications.adapter

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.bundles.layoutInflater
import app.publications.hub.PublicationViewModel
import app.thumbnail.ClickableThumbnail
import app.thumbnail.RoundedThumbnail
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import s00.a_2

class PublicationDetailsAdapter(pageSize: Point,
                                subscription: a_2,
                                private val lifecycleOwner: LifecycleOwner,
                                private val viewModel: PublicationViewModel,
                                private val isFeatured: Boolean,
                                mode: NewspaperFilter.FilterMode,
                                private val replaceTitleWithDate: Boolean,
                                private val showAllServices: Boolean

) : PublicationAdapter(viewModel.query, pageSize, false, subscription, mode, null, null) {

    /**
     * This returns a ClickableThumbnail in place of the base RoundedThumbnail. isCompact is passed
     * as freeIssuesEnabled, isHighlighted as enableSmart, showAllServices as openWithHighlight,
     * and pageSize.x and pageSize.y as thumbnailSize and thumbnailScale.
     */
    override fun createItem(newspaper: Publication): RoundedThumbnail {
        return ClickableThumbnail(
                openInApp = isFeatured,
                viewModel = viewModel,
                newspaperFull = newspaper,
                subscription = subscription,
                baseUrl = baseUrl,
                thumbnailSize = pageSize.x,
                thumbnailScale = pageSize.y,
                freeIssuesEnabled = isCompact,
                enableSmart = isHighlighted,
                openWithHighlight = showAllServices
        )

    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        return super.createThumbnailView(parent).apply {
            // Inside apply, the unqualified name would mean the view's own property. The qualified
            // receiver reads the adapter's constructor flag instead.
            replaceTitleWithDate = this@PublicationDetailsAdapter.replaceTitleWithDate
        }
    }


    /**
     * Every other type falls through to the base adapter, which throws on any type it does not
     * know.
     */
    override fun createView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            14 -> {
                parent.layoutInflater.inflate(R.layout.publication_details_autodownload, parent, false)
            }
            15 -> {
                parent.layoutInflater
                    .inflate(R.layout.publication_details_service_selection, parent, false)
            }
            else -> super.createView(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: PublicationViewHolder, position: Int) {
        val item = getItem(position)
        // The two header items are matched by class. Every other item goes through the base
        // binding.
        when {
            item is HubItemView.ServiceSelectionHeader -> {
                (holder as SubscribeViewHolder).bindService(viewModel, lifecycleOwner)
            }
            item is HubItemView.AutoDownloadHeader -> {
                (holder as SubscribeViewHolder).bindSubscription(viewModel, lifecycleOwner)
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationViewHolder {
        val view = createView(parent, viewType)
        // Every row, including thumbnails, loaders and banners, gets a SubscribeViewHolder, so the
        // casts in binding and recycling hold for every row.
        return SubscribeViewHolder(view)
    }

    /**
     * The base method first resets thumbnail views. Observers are then unbound for every holder,
     * including ones that never showed a header.
     */
    override fun onViewRecycled(holder: PublicationViewHolder) {
        super.onViewRecycled(holder)
        (holder as SubscribeViewHolder).unbindObservers(viewModel, lifecycleOwner)
    }

}
