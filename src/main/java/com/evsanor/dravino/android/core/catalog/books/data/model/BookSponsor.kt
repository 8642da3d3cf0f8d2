/*
 * Gson-mapped sponsor id and name, both private and non-nullable.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BookSponsor(
    @SerializedName("id") private val id: String,
    @SerializedName("name") private val name: String
)
