/*
 * Wraps a thumbnail presenter in a data class event value.
 */
package app.events

import app.playlist.BaseThumbnailPresenter

data class DataProviderEvent(
    val provider: BaseThumbnailPresenter
)
