/*
 * Request options for the category aggregate: optional ids to include, a sort string, an expand
 * flag and an optional parentId.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesCategory(
    @SerializedName("include") private val include: List<Int>?,
    @SerializedName("sort") private val sort: String,
    @SerializedName("expand") private val expand: Boolean,
    @SerializedName("parentId") private val parentId: Int? = null,
)
