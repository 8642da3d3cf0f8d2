package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * Data class that represents book links
 */
data class Links(
    @SerializedName("rel") val rel: String,
    @SerializedName("href") val href: String,
    @SerializedName("type") private val type: String?,
    @SerializedName("title") private val title: String?,
    @SerializedName("length") private val length: Int?,
    @SerializedName("hash") private val hash: String?
)
