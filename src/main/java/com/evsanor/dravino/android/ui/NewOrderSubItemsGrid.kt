/*
 * Carousel section for the order screen that builds its adapter from the constructor flags and the
 * fragment's state. createAdapter hands the fragment, the date-title flag, the inverse of
 * fetchFromApi and the section's subscription to NewOrderSubItemsGridItem, then copies haveIssues
 * and linkedService onto it. Layout, cell size, span count and edge padding follow resources and
 * whether the fragment runs on a tablet.
 */
package com.evsanor.dravino.android.ui

import android.content.Context
import android.graphics.Point
import app.publications4.PublicationsCarouselAdapter
import app.util.ViewUtils
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.view.PublicationsSectionView

internal class NewOrderSubItemsGrid
    constructor(private val fetchFromApi: Boolean, private val fragment: NewOrderFragment, private val useDateTitles: Boolean, context: Context) : PublicationsSectionView(context) {
    public override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.FilterMode): PublicationsCarouselAdapter
    {
        val adapter: NewOrderSubItemsGridItem = NewOrderSubItemsGridItem(baseUrl, pageSize, mode, this.fragment, this.useDateTitles, !fetchFromApi, this.subscription)
        adapter.haveIssues = haveIssues
        adapter.linkedService = linkedService
        return adapter
    }

    override fun usesLinearLayout(): Boolean
    {
        // The linear layout is used exactly when items are not fetched from the API.
        return !fetchFromApi
    }

    override fun getCellWidth(): Int
    {
        return getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
    }

    override fun getCellHeight(): Int
    {
        return getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
    }

    // Only a tablet on a newer SDK in portrait (screen width below height) gets one column. A
    // landscape tablet, a portrait tablet on an older SDK and any non-tablet all get two columns.
    override fun getGridSpanCount(): Int
    {
        return if (fragment.isTablet)
        {
            if (ViewUtils.hasNewerSdk() || fragment.isTablet && ViewUtils.getScreenSize(
                    fragment.requireContext()
                ).x >= ViewUtils.getScreenSize(fragment.requireContext()).y)
            {
                if (fragment.isTablet && ViewUtils.getScreenSize(fragment.requireContext()).x >= ViewUtils.getScreenSize(
                        fragment.requireContext()
                    ).y)
                    2
                else
                    1
            }
            else
            {
                2
            }
        }
        else
        {
            2
        }
    }

    override fun getGridEdgePadding(): Int
    {
        return if (fragment.isTablet) 0 else super.getGridEdgePadding()
    }
}
