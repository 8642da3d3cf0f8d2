/*
 * Wraps the key_check string from JSON in a private field.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class UserKey(
    @SerializedName("key_check") private val keyCheck: String
)
