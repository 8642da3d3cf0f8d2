/*
 * Holds one featured publication as it arrives in a featured entry's data field, with every field
 * nullable, and maps it to the domain FeaturedItem.Publication.
 */
package com.evsanor.dravino.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem

data class FeaturedPublicationDto(
    @SerializedName("id") val id: Int?,
    @SerializedName("cid") val cid: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("displayNameLang") val displayNameLang: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("isSupplement") val isSupplement: Boolean?,
    @SerializedName("isFree") val isFree: Boolean?,
    @SerializedName("isSmart") val isSmart: Boolean?,
    @SerializedName("mastheads") val mastheads: FeaturedPublicationMastheadsDto?,
    @SerializedName("rank") val rank: Int?,
    @SerializedName("latestIssue") val latestIssue: LatestIssueDto?,
    @SerializedName("categories") val categories: List<Int>?,
    @SerializedName("countries") val countries: List<String>?
) {
    /**
     * Copies fields by position in constructor order, skips mastheads, and converts latestIssue
     * through its own toModel only when it is present. If either parameter list is reordered,
     * values of the same type, such as the String fields, are swapped with no error.
     */
    fun toModel(): FeaturedItem.Publication {
        return FeaturedItem.Publication(
            id,
            cid,
            type,
            displayName,
            displayNameLang,
            slug,
            language,
            isSupplement,
            isFree,
            isSmart,
            rank,
            latestIssue?.toModel(),
            categories,
            countries
        )
    }
}
