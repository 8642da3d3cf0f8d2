/*
 * Publication adapter variant whose rows are PublicationListItemView instances. Publication hub
 * items are bound here with a CatalogThumbnail built from the item's first newspaper at a fixed
 * 80dp size. Every other item type is left to the base adapter's onBindViewHolder. The cast in
 * onBindViewHolder assumes the holder's view is the PublicationListItemView made by
 * createThumbnailView.
 */
package com.evsanor.dravino.android.publications.adapter

import android.graphics.Point
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter as ProfileTracker
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter.PublicationViewHolder as Holder
import android.view.ViewGroup
import catalog.books.BookRepository
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.view.PublicationListItemView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import app.downloadstate.CatalogThumbnail
import app.feed.FeedViewHolderFactory
import openbook.BookOpener
import s00.a_2 as Subscription

class PublicationsHubAdapter(
  baseUrl: String,
  screenSize: Point,
  enableSmart: Boolean,
  subscription: Subscription,
  filter: NewspaperFilter.FilterMode,
  bookOpener: BookOpener?,
  bookRepository: BookRepository?,
) : ProfileTracker(
  baseUrl,
  screenSize,
  enableSmart,
  subscription,
  filter,
  bookOpener,
  bookRepository
) {

  override fun createThumbnailView(parent: ViewGroup): ThumbnailView = PublicationListItemView(parent.context, null)

  override fun onBindViewHolder(holder: Holder, position: Int) {
    // Only Publication hub items take the list-item path; anything else, including other
    // HubItemView types, falls through to super.
    when (val item = getItem(position)) {
      is HubItemView.Publication ->
        (holder.itemView as PublicationListItemView).bind(createThumbnail(item.firstItem().newspaper))
      else -> super.onBindViewHolder(holder, position)
    }
  }

  fun createThumbnail(newspaper: Publication): CatalogThumbnail {
    // Both values are the same 80dp converted to pixels, so cell size and image size are equal
    // whatever the screen density.
    val cellSize = FeedViewHolderFactory.dpToPx(80)
    val size = FeedViewHolderFactory.dpToPx(80)

    // subscription, baseUrl and fillHeight are members inherited from the base adapter, not
    // constructor arguments of this class.
    return CatalogThumbnail(
      newspaper,
      subscription,
      baseUrl,
      cellSize,
      size,
      fillHeight,
      false,
      // showDate is the view's flag (ThumbnailView.showDate of the PublicationListItemView made in createThumbnailView), not the model's
    )
  }

}
