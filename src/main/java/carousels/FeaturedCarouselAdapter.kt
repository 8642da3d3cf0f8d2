package carousels

import android.graphics.Point
import app.publications4.PublicationsCarouselAdapter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * The carousel of the hub's featured publications. Cells fill the carousel's height; with
 * [noPreviewRibbons] the covers are shown plain, without the highlight ribbon.
 */
class FeaturedCarouselAdapter(
    baseUrl: String,
    pageSize: Point,
    val noPreviewRibbons: Boolean,
    subscription: s00.a_2,
    selectedFilterMode: NewspaperFilter.FilterMode
) : PublicationsCarouselAdapter(baseUrl, pageSize, true, subscription, selectedFilterMode) {

    init {
        isHighlighted = !noPreviewRibbons
    }
}
