/*
 * Holds a required id and a nullable context string read by Gson, both private.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id") private val id: String,
    @SerializedName("https://www.dravino.com/lcp/user/context") private val context: String?
)
