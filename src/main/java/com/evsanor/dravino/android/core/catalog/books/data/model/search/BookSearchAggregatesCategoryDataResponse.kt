/*
 * Category entry in aggregate results; parent nests the same type, forming a chain that ends where
 * parent is null.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategoryDataResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("slug") val slug: String,
    @SerializedName("name") val name: String,
    @SerializedName("parent") private val parent: BookSearchAggregatesCategoryDataResponse? = null,
)
