/*
 * Holds one document format from the JSON and converts it into the Document Format model, with
 * each page converted by its own DTO.
 */
package com.evsanor.dravino.android.publications.featured.data.model

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem.Document.Format as Format2
import com.google.gson.annotations.SerializedName

data class FeaturedDocumentFormatDto (
    @SerializedName("contentType") val contentType: String?,
    @SerializedName("contentId") val contentId: String?,
    @SerializedName("contentLength") val contentLength: Int?,
    @SerializedName("pages") val pages: List<FeaturedDocumentFormatPageDto>?
) {
    /**
     * Pages are converted one by one in their original order; a null pages list stays null.
     */
    fun toFormat() = Format2(
        contentType,
        contentId,
        contentLength,
        pages?.map { it.toPage() }
    )
}
