/*
 * Grid cell that ties one title to the order screen, so that binding the cell makes that title the
 * screen's current selection.
 */
package com.evsanor.dravino.android.ui

import android.content.Context
import android.view.View
import app.catalog.item.NewspaperCatalogItem
import app.order.OrderBinding
import app.thumbnail.RoundedThumbnail
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import s00.a_2

internal class NewspaperGridItem(href: String, mode: NewspaperFilter.FilterMode, private val fragment: NewOrderFragment, newspaper: Publication, presentationItem: NewspaperCatalogItem, subscription: a_2, width: Int, height: Int, haveIssues: Boolean, linkedService: Boolean) : RoundedThumbnail(
    presentationItem,
    subscription,
    href,
    width,
    height,
    haveIssues,
    false,
    linkedService,
    mode
) {

    /** The title this cell selects on the order screen. */
    val selectedNewspaper: Publication = newspaper

    /**
     * Resets the fragment's orderPlaced flag before it sends OnSetNewspaper for this title. It
     * then scrolls both form scroll views back to the top, skipping any that is absent.
     */
    public override fun bindView(context: Context, view: View, isOffline: Boolean) {
        fragment.orderPlaced = false
        fragment.dispatchEvent(NewOrderAction.OnSetNewspaper(selectedNewspaper))
        val binding = fragment.requireBinding()
        binding.topScroll?.scrollTo(0, 0)
        binding.bottomScroll?.scrollTo(0, 0)
    }
}
