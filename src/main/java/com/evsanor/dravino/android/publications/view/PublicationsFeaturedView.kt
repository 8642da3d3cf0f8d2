/*
 * Configures a featured carousel section on top of PublicationsSectionView. Pages fill exactly the
 * size they are given, the adapter is a FeaturedCarouselAdapter, and cell sizes come from
 * dimension resources. With hotSpotContent set, the cells use the regular publication cell width
 * and height instead of the featured ones.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import carousels.FeaturedCarouselAdapter
import app.publications4.PublicationsCarouselAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import app.feed.FeedViewHolderFactory
import kotlin.math.min

class PublicationsFeaturedView(
    context: Context,
    attrs: AttributeSet?,
    private val hotSpotContent: Boolean = false
) :
    PublicationsSectionView(context, attrs) {

    override fun fitPageSize(widthPx: Int, heightPx: Int): Point = Point(widthPx, heightPx)

    override fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterMode
    ): PublicationsCarouselAdapter {
        // The mode argument is not passed on: the adapter always gets the Featured filter mode.
        // isCompact copies haveIssues as it is when the adapter is built.
        return FeaturedCarouselAdapter(
            baseUrl = baseUrl,
            pageSize = pageSize,
            noPreviewRibbons = true,
            subscription = subscription,
            selectedFilterMode = NewspaperFilter.FilterMode.Featured
        ).apply { isCompact = this@PublicationsFeaturedView.haveIssues }
    }

    override fun getCellHeight(): Int {
        val isLargeForTablets = context.resources.getBoolean(R.bool.publication_large_featured_section_for_tablets)
        var cellHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
        // hotSpotContent is checked first, so it wins over tablet enlargement. Otherwise, on
        // tablets with the flag set, the height becomes at least 40% of the screen's shorter side.
        // For example, a 1200×1920 screen gives 480, which replaces a 300px dimension.
        if (hotSpotContent){
            cellHeight = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        } else if (isLargeForTablets && FeedViewHolderFactory.isSdkAtLeastThree()) {
            val size = FeedViewHolderFactory.getRealScreenSize(context)
            cellHeight =
                Math.max(cellHeight, (min(size.x, size.y) * .4).toInt())
        }

        return  cellHeight
    }

    override fun getCellWidth(): Int =
        if(hotSpotContent) {
            context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)
        }

    override fun getCellSpacing(): Int =
        context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
}
