/*
 * Gson-mapped renewal text: a required default string, an optional argument map, and a private
 * nullable resource id.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BookRenewLicenseMessage(
        @SerializedName("resourceID")
        private val id: String?,
        @SerializedName("resourceDefaultValue")
        val defaultValue: String,
        @SerializedName("resourceArg")
        val args: Map<String, String>?
)
