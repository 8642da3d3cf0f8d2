/*
 * Converts the featured content type tag between the enum and its JSON string, so Gson uses this
 * adapter instead of its default enum handling for FeaturedContentHotSpotType.
 */
package com.evsanor.dravino.android.v3.featured.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedContentDto.FeaturedContentHotSpotType
import java.lang.reflect.Type

object FeaturedContentHotSpotTypeAdapter : JsonSerializer<FeaturedContentHotSpotType>,
    JsonDeserializer<FeaturedContentHotSpotType> {

    override fun serialize(
        src: FeaturedContentHotSpotType?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return when (src) {
            FeaturedContentHotSpotType.PUBLICATION -> JsonPrimitive("Publication")
            FeaturedContentHotSpotType.DOCUMENT -> JsonPrimitive("Document")
            // EMPTY is written as an empty string, which deserialize later reads back as EMPTY
            // through its else branch.
            FeaturedContentHotSpotType.EMPTY -> JsonPrimitive("")
            null -> JsonNull.INSTANCE
        }
    }

    /**
     * A null element maps to EMPTY. So does any string other than the exact, case-sensitive
     * "Publication" or "Document", which means "publication" also gives EMPTY.
     */
    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): FeaturedContentHotSpotType = when (element?.asString) {
        "Publication" -> FeaturedContentHotSpotType.PUBLICATION
        "Document" -> FeaturedContentHotSpotType.DOCUMENT
        else -> FeaturedContentHotSpotType.EMPTY
    }

}
