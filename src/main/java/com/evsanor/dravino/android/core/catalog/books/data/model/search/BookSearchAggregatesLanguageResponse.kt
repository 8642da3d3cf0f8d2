/*
 * Pairs a language's result count with its data in search aggregates; the string id stays private.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguageResponse(
    @SerializedName("id") private val id: String,
    @SerializedName("count") val count: Int,
    @SerializedName("data") val data: BookSearchAggregatesLanguageDataResponse,
)
