/*
 * Gson-mapped cover reference holding an image id and a content type; both default to null when
 * the JSON omits them.
 */
package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookCover(@SerializedName("imageId")
                     val imageId: String? = null,
                     @SerializedName("contentType")
                     private val contentType: String? = null) : Serializable
