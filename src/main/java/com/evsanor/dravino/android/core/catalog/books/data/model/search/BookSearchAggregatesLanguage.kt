/*
 * Request options for the language aggregate: optional language strings to include, a sort string
 * and an expand flag.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguage(
    @SerializedName("include") private val include: List<String>?,
    @SerializedName("sort") private val sort: String,
    @SerializedName("expand") private val expand: Boolean,
)
