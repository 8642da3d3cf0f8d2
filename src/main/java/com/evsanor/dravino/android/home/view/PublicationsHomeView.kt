/*
 * The home-screen carousel variant of the publications section. It always hands the All filter to
 * the base display. When enabled, it swaps the list for an empty-state panel whose button reports
 * to the listener. It builds highlighted FeaturedThumbnailAdapter instances whose calendar clicks
 * also go to the listener. Cell sizes come from dimension resources chosen by whether the app
 * configuration enables home and, for height only, by singleTitle.
 */
package com.evsanor.dravino.android.home.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import app.DraviNoApp
import app.publications4.PublicationsCarouselAdapter
import ch.laregione.app.R as CarouselR
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.view.PublicationsSectionView
import thumbnails.FeaturedThumbnailAdapter

class PublicationsHomeView(
    context: Context,
    attrs: AttributeSet? = null
) : PublicationsSectionView(context, attrs) {
    var listener: Listener? = null
    /**
     * Read when the adapter is created and when the cell height is measured, so it should be set
     * before newspapers are shown.
     */
    var singleTitle: Boolean = false
    /**
     * Only when true does showNewspapers toggle the recycler and empty view; otherwise both keep
     * their current visibility.
     */
    var emptyViewEnabled = false

    override fun getLayoutId() = R.layout.publications_home_carousel_view

    /**
     * Page size is the requested width and height, unchanged.
     */
    override fun fitPageSize(width: Int, height: Int) = Point(width, height)

    override fun showNewspapers(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        scrollPos: Parcelable?,
        filterMode: NewspaperFilter.FilterMode
    ) {
        // The caller's filterMode is not forwarded; the base class always receives All.
        super.showNewspapers(newspapers, baseUrl, scrollPos, NewspaperFilter.FilterMode.All)

        val empty = newspapers.isEmpty()

        if (emptyViewEnabled) {
            itemsRecycler.visibility = if (empty) View.GONE else View.VISIBLE

            findViewById<View>(CarouselR.id.publications_carousel_empty_view).apply {
                visibility = if (empty) View.VISIBLE else View.GONE
            }

            // The choose button's click handler is attached only when the list is empty.
            if (empty) {
                findViewById<View>(CarouselR.id.publications_carousel_empty_btn_choose_publications)
                    .setOnClickListener {
                        listener?.onChooseClick(it)
                    }
            }
        }
    }

    override fun createAdapter(
        baseUrl: String, pageSize: Point,
        filterMode: NewspaperFilter.FilterMode,
    ): PublicationsCarouselAdapter =
        FeaturedThumbnailAdapter(baseUrl, pageSize, subscription, singleTitle, filterMode).apply {
            isHighlighted = true
            calendarClickListener = object : FeaturedThumbnailAdapter.CalendarClickListener {
                override fun onClick(item: View?) {
                    // The clicked view is asserted non-null before it reaches onItemClick, so a
                    // null item throws here.
                    listener?.onItemClick(item!!)
                }
            }
        }

    override fun getCellHeight(): Int {
        // Example: with home enabled and singleTitle false, the height is
        // publications_home_cell_height_multipub. With home disabled, the featured height is used
        // and singleTitle has no effect.
        val dimenId = if (DraviNoApp.getExistingInstance().appConfiguration.home.enabled) {
            if (singleTitle) R.dimen.publications_home_cell_height_singletitle
            else R.dimen.publications_home_cell_height_multipub
        }
        else {
            R.dimen.publications_featured_cell_height
        }
        return context.resources.getDimensionPixelOffset(dimenId)
    }

    /**
     * Unlike the height, the width never depends on singleTitle.
     */
    override fun getCellWidth(): Int {
        val dimenId = if (DraviNoApp.getExistingInstance().appConfiguration.home.enabled)
            R.dimen.publications_home_cell_width_multipub
        else
            R.dimen.publications_featured_cell_width
        return context.resources.getDimensionPixelOffset(dimenId)
    }

    override fun getCellSpacing() =
        context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)

    interface Listener {
        fun onItemClick(item: View)
        fun onChooseClick(view: View)
    }

    companion object {
        const val defaultValue = 0
    }
}
