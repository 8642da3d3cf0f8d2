/*
 * Gson body naming one contributor filter of a book search by id and role text.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

internal data class BookSearchContributorRequest(
    @SerializedName("id")
    val id: Int,
    @SerializedName("role")
    val role: String,
)
