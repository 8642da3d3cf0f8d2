/*
 * Holds one page element, with its url, type and areas, and converts it into the Format Element
 * model.
 */
package com.evsanor.dravino.android.publications.featured.data.model

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem.Document.Format.Element as Element2
import com.google.gson.annotations.SerializedName

class FeaturedDocumentFormatPageElementDto(
    @SerializedName("url") val url: String,
    @SerializedName("type") val type: String,
    @SerializedName("areas") val areas: List<FeaturedDocumentFormatPageElementAreaDto>?
) {
    /**
     * A missing areas list becomes an empty list, so the Element never gets null areas, unlike the
     * page, format and document mappers.
     */
    fun toElement() = Element2(
        url,
        type,
        areas?.map { it.toArea() } ?: emptyList()
    )
}
