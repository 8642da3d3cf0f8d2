/*
 * Copies the item's title, date and download visibility flags onto the thumbnail view and sets
 * nothing else on it.
 */
package app.callbacks

import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView

fun bindNewspaper(view: ThumbnailView, item: HubItem.Newspaper) {
    view.showTitle = item.showTitle
    view.showDate = item.showDate
    view.showDownload = item.showDownload
}
