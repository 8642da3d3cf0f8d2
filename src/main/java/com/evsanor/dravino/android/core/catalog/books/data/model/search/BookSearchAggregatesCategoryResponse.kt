/*
 * Pairs a category's result count with its data in search aggregates; the bucket id stays private.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategoryResponse(
    @SerializedName("id") private val id: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("data") val data: BookSearchAggregatesCategoryDataResponse,
)
