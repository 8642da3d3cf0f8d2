/*
 * Gson-mapped pair of content key and user key, read from content_key and user_key.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class Encryption(@SerializedName("content_key") private val contentKey: ContentKey,
                      @SerializedName("user_key") private val userKey: UserKey)
