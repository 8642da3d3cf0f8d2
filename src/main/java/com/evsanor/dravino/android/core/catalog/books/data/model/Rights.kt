/*
 * Deserializes a rights object made of two nullable integers and two nullable dates.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only end can be read from outside the class.
 */
data class Rights(
    @SerializedName("print") private val print: Int?,
    @SerializedName("copy") private val copy: Int?,
    @SerializedName("start") private val start: Date?,
    @SerializedName("end") val end: Date?
)
