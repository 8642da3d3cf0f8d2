/*
 * Gson-mapped page of books with its metadata and continuation token, all three nullable.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BookPagedResult(
    @SerializedName("items")
    val items: List<Book>? = null,
    @SerializedName("meta")
    val meta: PagedResultMetadata? = null,
    @SerializedName("continuationToken")
    val continuationToken: String? = null
) {
    /**
     * Returns items, or an empty list when the JSON had none or null.
     */
    val itemsOrEmpty: List<Book>
        get() = items ?: emptyList()
}
