/*
 * Converts FeaturedContentDto to and from JSON by reading the type tag and building the matching
 * case. deserialize turns anything that is not a JSON object, and any unknown tag, into Empty. It
 * accepts data either as a nested object or as a string that holds encoded JSON, and serialize
 * writes data back in that string form. Both directions use this object's own plain Gson instance
 * for the tag and the payload, not the caller's context.
 */
package com.evsanor.dravino.android.v3.featured.data.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentDto
import java.lang.reflect.Type

object FeaturedContentTypeAdapter : JsonSerializer<FeaturedContentDto>,
    JsonDeserializer<FeaturedContentDto> {

    /**
     * This Gson has no adapters registered on it, but the tag still goes through
     * FeaturedContentHotSpotTypeAdapter because that adapter is attached to the enum by
     * annotation.
     */
    @JvmField
    val gson: Gson = GsonBuilder().create()

    override fun serialize(
        src: FeaturedContentDto?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return when (src) {
            is FeaturedContentDto.Publication -> {
                JsonObject().apply {
                    addProperty("type", "Publication")
                    addProperty("id", src.id)
                    // data is stored as a string of encoded JSON, not as a nested object; fromData
                    // accepts this form when reading it back.
                    addProperty("data", gson.toJson(src.data))
                }
            }
            is FeaturedContentDto.Document -> {
                JsonObject().apply {
                    addProperty("type", "Document")
                    addProperty("id", src.id)
                    addProperty("data", gson.toJson(src.data))
                }
            }
            is FeaturedContentDto.Empty -> {
                // Empty is written as a bare empty string, which deserialize reads back as Empty
                // because it is not an object.
                JsonPrimitive("")
            }
            null -> JsonNull.INSTANCE
        }
    }

    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): FeaturedContentDto {
        // Only a JSON object carries content. A null or any other element yields Empty.
        val jsonObject = element as? JsonObject
            ?: return FeaturedContentDto.Empty()

        // A missing type key gives a null element, and Gson turns that into a null tag, which the
        // null branch below handles.
        val featuredType = gson.fromJson(
            jsonObject.get("type"),
            FeaturedContentDto.FeaturedContentHotSpotType::class.java
        )
        // "id" is read only for Publication and Document, where it must be present and non-null.
        val id = jsonObject.get("id")
        val data = jsonObject.get("data")

        return when (featuredType) {
            FeaturedContentDto.FeaturedContentHotSpotType.PUBLICATION -> {
                FeaturedContentDto.Publication(
                    id.asString,
                    fromData(data, FeaturedPublicationDto::class.java)
                )
            }
            FeaturedContentDto.FeaturedContentHotSpotType.DOCUMENT -> {
                FeaturedContentDto.Document(
                    id.asString,
                    fromData(data, FeaturedDocumentDto::class.java)
                )
            }
            FeaturedContentDto.FeaturedContentHotSpotType.EMPTY,
            null -> FeaturedContentDto.Empty()
        }
    }

    // data may arrive as a JSON string holding the encoded object or as a nested object.
    private fun <T> fromData(data: JsonElement?, cls: Class<T>): T =
        if (data != null && data.isJsonPrimitive && data.asJsonPrimitive.isString) {
            // For example, the string "{\"id\":5}" is parsed again as JSON, giving a DTO whose id
            // is 5.
            gson.fromJson(data.asString, cls)
        } else {
            // A nested object is parsed directly.
            gson.fromJson(data, cls)
        }

}
