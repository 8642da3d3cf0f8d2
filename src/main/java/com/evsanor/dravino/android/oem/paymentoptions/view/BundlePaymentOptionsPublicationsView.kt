/*
 * Adapts the publications section for the bundle payment options screen. The constructor stretches
 * the item recycler to the parent's height and sets its side padding. The cell overrides size each
 * cell from dimensions with a fixed 12 dp gap. createAdapter hands the superclass a carousel
 * adapter built on its subscription; that adapter hides each thumbnail's control panel and puts an
 * ItemClickListener on every bound publication item.
 */
package com.evsanor.dravino.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup

import ch.laregione.app.R

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter as PublicationsPagedAdapter
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.view.PublicationsSectionView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView

import app.publications4.PublicationsCarouselAdapter

import display.dpToPx

import io.reactivex.disposables.CompositeDisposable

import listeners.ItemClickListener

class BundlePaymentOptionsPublicationsView : PublicationsSectionView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Only the height field of the existing params is changed, so the other values the
        // superclass gave the recycler remain.
        itemsRecycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding).let {
            // Only left and right padding take the dimension; top and bottom keep their current
            // values.
            itemsRecycler.setPadding(it, itemsRecycler.paddingTop, it, itemsRecycler.paddingBottom)
        }

    }

    override fun getCellSpacing(): Int = 12.dpToPx()

    override fun getCellHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)

    override fun getCellWidth(): Int = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)

    override fun createAdapter(
            baseUrl: String,
            pageSize: Point,
            mode: NewspaperFilter.FilterMode
    ): PublicationsCarouselAdapter {
        // Downloads are always allowed for this adapter.
        return BundlePaymentOptionsAdapter(baseUrl, pageSize, true, subscription, mode)
    }

    class BundlePaymentOptionsAdapter constructor(
            baseUrl: String,
            pageSize: Point,
            allowDownload: Boolean,
            disposable: s00.a_2,
            mode: NewspaperFilter.FilterMode
    ) : PublicationsCarouselAdapter(baseUrl, pageSize, allowDownload, disposable, mode) {

        companion object {
            const val defaultAdapterFlags = 0
        }

        override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
            return super.createThumbnailView(parent).apply {
                showControlPanel = false
            }
        }

        /**
         * super binds first; for publication items the listener set afterwards replaces any click
         * listener the superclass put on itemView, while other item kinds keep theirs.
         */
        override fun onBindViewHolder(holder: PublicationsPagedAdapter.PublicationViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val item = getItem(position)
            if (item is HubItemView.Publication) {
                holder.itemView.setOnClickListener(ItemClickListener())
            }
        }
    }
}
