/*
 * Converts the Gson-parsed featured-document JSON into the FeaturedItem Document model, with
 * thumbnail and format conversion handed to their own DTOs.
 */
package com.evsanor.dravino.android.publications.featured.data.model

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem.Document as Document2
import com.google.gson.annotations.SerializedName

data class FeaturedDocumentDto (
    @SerializedName("id") val id: Any,
    @SerializedName("title") val title: String,
    @SerializedName("language") val language: String?,
    @SerializedName("readingDirection") val readingDirection: String?,
    @SerializedName("ownerId") val ownerId: Int?,
    @SerializedName("thumbnail") val thumbnail: FeaturedDocumentThumbnailDto?,
    @SerializedName("formats") val formats: List<FeaturedDocumentFormatDto>?
) {
    /**
     * The id passes through as whatever type Gson parsed, since it is declared Any; a missing
     * thumbnail or formats list stays null rather than becoming empty.
     */
    fun toDocument() = Document2(
        id,
        title,
        language,
        readingDirection,
        ownerId,
        thumbnail?.toThumbnail(),
        formats?.map { it.toFormat() }
    )
}
