/*
 * Gson deserializer and serializer pair for Date. Reading passes the element's string to
 * DateUtils.parseDate, and a null element or any failure gives null after logging, so bad input
 * never aborts the whole parse. Writing emits the Date's toString() text as a JSON string.
 */
package com.evsanor.dravino.android.core.utils

import app.datetime.DateUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import timber.log.Timber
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
                // getAsString throws for elements that are not primitives, such as objects or
                // arrays, so the catch turns those elements into null as well.
                return json.asString?.let { DateUtils.parseDate(it) }
            } catch (e: Exception) {
                Timber.e(e)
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
