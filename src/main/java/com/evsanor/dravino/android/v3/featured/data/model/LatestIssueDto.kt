package com.evsanor.dravino.android.v3.featured.data.model

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The latest issue of a featured publication: its date and the size of its first page. Every
 * field is nullable, so absent keys stay null.
 */
data class LatestIssueDto(
    @SerializedName("issueDate") val issueDate: Date?,
    @SerializedName("firstPage") val firstPage: PageDto?
) {
    data class PageDto(
        @SerializedName("width") val width: Int?,
        @SerializedName("height") val height: Int?
    ) {
        fun toModel() = FeaturedItem.Publication.LatestIssue.Page(width, height)
    }

    fun toModel() = FeaturedItem.Publication.LatestIssue(issueDate, firstPage?.toModel())
}
