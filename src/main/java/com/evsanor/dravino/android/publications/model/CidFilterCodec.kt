/*
 * Maps CidFilter to and from a single JSON string, where "all" and "main" mark the two fixed
 * choices and any other string is a cid. A null filter is written as JSON null.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object CidFilterCodec : JsonSerializer<CidFilter>, JsonDeserializer<CidFilter> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): CidFilter {
        // A null element decodes to Main. A Cid whose value is "all" or "main" does not survive a
        // round trip, because it decodes as the fixed choice with that name.
        return when (val stringCid = json?.asString) {
            null -> CidFilter.Main
            "all" -> CidFilter.All
            "main" -> CidFilter.Main
            else -> CidFilter.Cid(stringCid)
        }
    }

    override fun serialize(
        src: CidFilter?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        return when (src) {
            is CidFilter.All -> JsonPrimitive("all")
            is CidFilter.Main -> JsonPrimitive("main")
            is CidFilter.Cid -> JsonPrimitive(src.cid)
            null -> JsonNull.INSTANCE
        }
    }
}
