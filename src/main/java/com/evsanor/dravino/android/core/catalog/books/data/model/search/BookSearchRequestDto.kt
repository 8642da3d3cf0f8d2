/*
 * Gson request body for a book search. It carries a free-text query plus optional filters by
 * language code, category, series, contributor, publisher and cover, along with a page size and
 * grouping and aggregate requests.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName
import app.sections.ListSource

/**
 * Only size must be given, and every other field defaults to null, which Gson leaves out of the
 * JSON by default. The exception is flag: it defaults to an empty list, so it is always sent as an
 * array.
 */
internal data class BookSearchRequestDto(
    @SerializedName("query") val query: String? = null,
    @SerializedName("language") val language: List<String>? = null,
    @SerializedName("category") val category: List<Int>? = null,
    @SerializedName("series") val series: List<Int>? = null,
    @SerializedName("contributor") val contributor: List<BookSearchContributorRequest>? = null,
    @SerializedName("hasCover") val hasCover: Boolean? = null,
    @SerializedName("size") val size: Int,
    @SerializedName("flag") val flag: List<ListSource> = emptyList(),
    @SerializedName("groupBy") val groupBy: String? = null,
    @SerializedName("aggregates") val aggregates: BookSearchAggregatesRequest? = null,
    @SerializedName("publisher") val publisher: List<Int>? = null,
    /** The book categories the search is limited to (the search service's category filter). */
    @SerializedName("categories") val categories: List<Int>? = null,
)
