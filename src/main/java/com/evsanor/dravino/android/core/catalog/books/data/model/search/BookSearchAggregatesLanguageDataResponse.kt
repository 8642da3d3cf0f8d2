/*
 * Language details in aggregate results; code and name are public while alpha2 stays private.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchAggregatesLanguageDataResponse(
    @SerializedName("alpha2") private val alpha2: String,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
)
