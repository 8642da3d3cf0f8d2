/*
 * Gson maps a JSON object's isSample, bookId and timestamp keys onto this class, and timestamp
 * stays private to it.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class MyLibraryBookSingleItem(
    @SerializedName("isSample") val isSample: Boolean,
    @SerializedName("bookId") val bookId: Int,
    @SerializedName("timestamp") private val timestamp: String
)
