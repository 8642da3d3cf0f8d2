/*
 * Holds the per-category and per-language counts that a book search returns, and turns them into
 * the catalog's BookCategory and Language models. Both lists are optional in the JSON, and a
 * missing or empty list yields an empty result. The languages and bookCategories properties
 * rebuild their lists on every read rather than caching them.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import app.catalog2.Language
import com.google.gson.annotations.SerializedName
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory

data class BookSearchAggregatesResponse(
    @SerializedName("category") private val category: List<BookSearchAggregatesCategoryResponse>? = null,
    @SerializedName("language") private val language: List<BookSearchAggregatesLanguageResponse>? = null,
) {

    /**
     * Keeps the response order and passes each entry's count through unchanged.
     */
    fun toBookCategories(): List<BookCategory> = category?.takeIf { it.isNotEmpty() }
        ?.map { BookCategory(it.data.id, it.data.name, it.data.slug, it.count) }
        ?: emptyList()

    fun toLanguages(): List<Language> = language?.takeIf { it.isNotEmpty() }
        ?.map { Language(count = it.count, title = it.data.name, isoCode = it.data.code) }
        ?: emptyList()

    /** The book search's language aggregates (the filter panel's languages, with their counts). */
    val languages: List<Language>
        get() = toLanguages()

    /** The book search's category aggregates. */
    val bookCategories: List<BookCategory>
        get() = toBookCategories()

}
