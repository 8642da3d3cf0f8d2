/*
 * Gson fills these three Int fields from the JSON keys totalCount, offset and limit.
 */
package com.evsanor.dravino.android.v3.common.data.model

import com.google.gson.annotations.SerializedName

data class MetaDto(
    @SerializedName("totalCount")
    val totalCount: Int,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("limit")
    val limit: Int
)
