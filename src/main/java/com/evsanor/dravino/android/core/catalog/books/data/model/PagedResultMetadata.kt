/*
 * Holds the optional total and search aggregates from a paged response; both default to null, so
 * either may be absent.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.dravino.android.core.catalog.books.data.model.search.BookSearchAggregatesResponse

data class PagedResultMetadata(
    @SerializedName("total") val total: Int? = null,
    @SerializedName("aggregates") val aggregates: BookSearchAggregatesResponse? = null
)
