/*
 * Top-level aggregates request with optional language and category options; either may be left out
 * and then defaults to null.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesRequest(
    @SerializedName("language") private val language: BookSearchAggregatesLanguage? = null,
    @SerializedName("category") private val category: BookSearchAggregatesCategory? = null
)
