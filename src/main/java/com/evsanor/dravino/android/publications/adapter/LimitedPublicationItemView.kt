/*
 * Thumbnail view that hands every constructor argument unchanged to RoundedThumbnail and, after
 * the base class has bound the view, switches the app's ribbon controller on.
 */
package com.evsanor.dravino.android.publications.adapter

import android.content.Context
import android.view.View
import app.DraviNoApp
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import app.core.Newspaper
import s00.a_2 as Subscription
import app.thumbnail.RoundedThumbnail

class LimitedPublicationItemView constructor(
  newspaper: Newspaper,
  subscription: Subscription,
  baseUrl: String,
  cellSize: Int,
  imageSize: Int,
  enableSmart: Boolean,
  showTitle: Boolean,
  showDate: Boolean,
  filter: NewspaperFilter.FilterMode
) : RoundedThumbnail(
  newspaper,
  subscription,
  baseUrl,
  cellSize,
  imageSize,
  enableSmart,
  showTitle,
  showDate,
  filter
) {

  override fun bindView(context: Context, view: View, enableSmart: Boolean) {
    super.bindView(context, view, enableSmart)

    // Runs on each bindView call after super, so the ribbon is enabled again every time this item
    // is bound, not just once per instance.
    DraviNoApp.getExistingInstance().ribbonController.setEnabled(true)
  }
}
