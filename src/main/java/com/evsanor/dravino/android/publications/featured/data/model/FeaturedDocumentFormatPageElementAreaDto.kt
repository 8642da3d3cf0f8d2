/*
 * Holds one rectangular area of a page element as four Double values and converts it into the
 * Format Area model.
 */
package com.evsanor.dravino.android.publications.featured.data.model

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem.Document.Format.Area
import com.google.gson.annotations.SerializedName

class FeaturedDocumentFormatPageElementAreaDto (
    @SerializedName("x") val x: Double,
    @SerializedName("y") val y: Double,
    @SerializedName("width") val width: Double,
    @SerializedName("height") val height: Double
) {
    /**
     * The four values are copied in x, y, width, height order with no scaling or checks.
     */
    fun toArea() = Area(
        x,
        y,
        width,
        height
    )
}
