package com.evsanor.dravino.android.core.utils

import b50.DateParser
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import t80.Logger
import java.lang.reflect.Type
import java.util.Date

class GsonDateAdapter : JsonDeserializer<Date?>,
    JsonSerializer<Date?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date? {
        if (json != null) {
            try {
                return json.asString?.let { DateParser.parse(it) }
            } catch (e: Exception) {
                Logger.Default.logThrowable(e)
            }
        }
        return null
    }

    override fun serialize(
        src: Date?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(src.toString())
    }

}
