package com.evsanor.dravino.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName

/**
 * The recommended publications of the featured section. A response without "publications" leaves
 * the list null.
 */
data class RecommendedPublicationsDto(
    @SerializedName("publications") val publications: List<FeaturedContentDto.Publication>?
)
