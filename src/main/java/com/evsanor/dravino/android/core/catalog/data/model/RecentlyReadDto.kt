/*
 * Gson model of one recently read entry, keyed by its cid, with an optional date, width and height
 * under short JSON keys.
 */
package com.evsanor.dravino.android.core.catalog.data.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class RecentlyReadDto(
    @SerializedName("cid")
    val cid: String,
    @SerializedName("d")
    val date: Date?,
    @SerializedName("w")
    val width: Int?,
    @SerializedName("h")
    val height: Int?,
)
