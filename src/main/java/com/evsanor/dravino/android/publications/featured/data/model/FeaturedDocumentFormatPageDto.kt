/*
 * Holds one page of a format, with its size, image and elements, and converts it into the Format
 * Page model, with each element converted by its own DTO.
 */
package com.evsanor.dravino.android.publications.featured.data.model

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem.Document.Format.Page as FormatPage
import com.google.gson.annotations.SerializedName

data class FeaturedDocumentFormatPageDto (
    @SerializedName("pageNumber") val pageNumber: Int,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("imageId") val imageId: String?,
    @SerializedName("elements") val elements: List<FeaturedDocumentFormatPageElementDto>?
) {
    /**
     * A null elements list stays null here, whereas a null areas list inside each element becomes
     * empty.
     */
    fun toPage() = FormatPage(
        pageNumber,
        width,
        height,
        imageId,
        elements?.map { it.toElement() },
    )
}
