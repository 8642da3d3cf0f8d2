/*
 * Holds one page of featured items and its meta block, where each item is decoded through
 * FeaturedContentTypeAdapter and either field may be null.
 */
package com.evsanor.dravino.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.dravino.android.v3.common.data.model.MetaDto

data class FeaturedHotSpotPublicationsDto(
    @SerializedName("items") val items: List<FeaturedContentDto>?,
    @SerializedName("meta") val meta: MetaDto?
)
