/*
 * Gson-mapped holder for the encrypted_value string, which is kept private.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class ContentKey(@SerializedName("encrypted_value") private val encryptedValue: String)
