package com.evsanor.dravino.android.core.catalog.books.data.model.search

import app.catalog2.Language
import com.google.gson.annotations.SerializedName
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory

internal data class BookSearchAggregatesResponse(
    @SerializedName("category") private val category: List<BookSearchAggregatesCategoryResponse>? = null,
    @SerializedName("language") private val language: List<BookSearchAggregatesLanguageResponse>? = null,
) {

    /**
     * Returns an empty list when the field is absent or empty; each entry keeps its aggregate
     * count alongside the category data.
     */
    fun toBookCategories(): List<BookCategory> = category?.takeIf { it.isNotEmpty() }
        ?.map { BookCategory(it.data.id, it.data.name, it.data.slug, it.count) }
        ?: emptyList()

    /**
     * Same empty-list rule as categories; the language title comes from the data name field.
     */
    fun toLanguages(): List<Language> = language?.takeIf { it.isNotEmpty() }
        ?.map { Language(count = it.count, title = it.data.name, isoCode = it.data.isoCode) }
        ?: emptyList()

}
