package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A category of the books catalog with the number of books found in it (null when not counted).
 */
data class BookCategory(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("count") val count: Int? = null,
) : Serializable
