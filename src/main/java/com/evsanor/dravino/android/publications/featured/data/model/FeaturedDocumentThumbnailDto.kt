/*
 * Holds a document's thumbnail size and image id and converts them into the Document Thumbnail
 * model.
 */
package com.evsanor.dravino.android.publications.featured.data.model

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem.Document.Thumbnail
import com.google.gson.annotations.SerializedName

data class FeaturedDocumentThumbnailDto(
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("imageId") val imageId: String?
) {
    /**
     * All three fields may be null and are copied unchanged.
     */
    fun toThumbnail() = Thumbnail(
        width,
        height,
        imageId
    )
}
