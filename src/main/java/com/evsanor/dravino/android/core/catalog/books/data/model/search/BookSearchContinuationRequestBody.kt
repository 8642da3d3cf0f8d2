/*
 * Gson body asking for the next page of a search, given a continuation token and a page size.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

internal data class BookSearchContinuationRequestBody(
    @SerializedName("continuationToken") val continuationToken: String,
    @SerializedName("size") val size: Int,
)
