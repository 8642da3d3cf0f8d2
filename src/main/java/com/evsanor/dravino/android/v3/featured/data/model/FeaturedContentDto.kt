/*
 * Models one featured entry as a sealed type with three cases, Publication, Document and Empty,
 * and each case fixes its type tag in the base constructor. Gson reads and writes it through
 * FeaturedContentTypeAdapter, and toFeaturedModel maps each case to a FeaturedItem.
 */
package com.evsanor.dravino.android.v3.featured.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentDto
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem

@JsonAdapter(FeaturedContentTypeAdapter::class)
sealed class FeaturedContentDto(@SerializedName("type") private val type: FeaturedContentHotSpotType) {

    class Empty : FeaturedContentDto(FeaturedContentHotSpotType.EMPTY)

    data class Publication(
        @SerializedName("id") val id: String?,
        @SerializedName("data") val data: FeaturedPublicationDto
    ) : FeaturedContentDto(FeaturedContentHotSpotType.PUBLICATION)

    data class Document(
        @SerializedName("id") val id: String?,
        @SerializedName("data") val data: FeaturedDocumentDto
    ) : FeaturedContentDto(FeaturedContentHotSpotType.DOCUMENT)

    /**
     * The when covers every sealed case with no else branch, so adding a case forces a new branch
     * here.
     */
    fun toFeaturedModel(): FeaturedItem = when (this) {
        is Publication -> data.toModel()
        is Document -> data.toDocument()
        is Empty -> FeaturedItem.Empty
    }

    @JsonAdapter(FeaturedContentHotSpotTypeAdapter::class)
    enum class FeaturedContentHotSpotType {
        @SerializedName("Publication")
        PUBLICATION,

        @SerializedName("Document")
        DOCUMENT,

        /**
         * EMPTY has no SerializedName; the hot-spot adapter falls back to it for any tag it does
         * not recognize.
         */
        EMPTY
    }

}
