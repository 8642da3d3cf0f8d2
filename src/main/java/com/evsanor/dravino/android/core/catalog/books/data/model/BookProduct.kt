/*
 * Gson-mapped product id and name; both fields are private and have no accessors.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BookProduct(
    @SerializedName("id") private val id: String,
    @SerializedName("name") private val name: String
)
