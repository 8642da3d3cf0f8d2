package com.evsanor.dravino.android.ui

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import app.catalog.item.NewspaperCatalogItem
import app.publications4.PublicationsCarouselAdapter
import app.thumbnail.RoundedThumbnail
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import s00.a_2

/**
 * Adapter that builds NewspaperGridItem cells bound to the order fragment instead of default
 * thumbnails.
 */
internal class NewOrderSubItemsGridItem
constructor (baseUrl: String,
             pageSize: Point,
             mode: NewspaperFilter.FilterMode,
             private val fragment: NewOrderFragment,
             private val useDateTitles: Boolean,
             enabled: Boolean, subscription: a_2) : PublicationsCarouselAdapter(baseUrl, pageSize, enabled, subscription, mode, null, null)
{
    /** The cells show titles that have issues to order, and titles of a linked service. */
    var haveIssues = false
    var linkedService = false

    override fun createItem(item: Publication): RoundedThumbnail
    {
        val catalogItem: NewspaperCatalogItem = NewspaperCatalogItem(item)
        // Thumbnail size comes straight from pageSize, with x as width and y as height, so a
        // Point(200, 300) gives 200 by 300 cells.
        return NewspaperGridItem(newspaper = item, presentationItem = catalogItem, fragment = fragment,
            href = baseUrl, subscription = subscription, width = pageSize.x, height = pageSize.y, mode = mode, haveIssues = haveIssues, linkedService = linkedService)
    }

    override fun createView(parent: ViewGroup, viewType: Int): View
    {
        val view = super.createView(parent, viewType) as ThumbnailView
        // When date titles are turned on, each view shows the issue date in place of its title.
        if (useDateTitles)
            view.replaceTitleWithDate = true
        return view
    }

}
