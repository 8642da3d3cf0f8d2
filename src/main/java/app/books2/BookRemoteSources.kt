package app.books2

import app.downloads.ServiceGsonHolder
import app.downloads.ServiceHolder
import app.downloads.ServiceStoreHolder
import app.storage2.GsonProvider
import com.evsanor.dravino.android.core.net.RestRequest
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type

/*
 * The calls DefaultBooksRepository makes on its three remote sources (licences, purchases and
 * the user's library): reading an answer into the model it expects, and asking the licence
 * server for a content licence.
 */

/**
 * Reads a book service answer as [type]. An error answer ({"error": ...} or
 * {"errorMessage": ...}) or an empty one fails with its message instead of giving a model.
 */
fun <T> readBookAnswer(json: JsonElement, type: Type): T {
    if (json.isJsonNull) {
        throw IOException("Empty answer")
    }
    if (json.isJsonObject) {
        val answer = json.asJsonObject
        val error = answer.get("errorMessage") ?: answer.get("error")
        if (error != null && !error.isJsonNull && answer.size() <= 3 && !answer.has("id")) {
            throw IOException(if (error.isJsonPrimitive) error.asString else error.toString())
        }
    }
    return GsonProvider.gson.fromJson(json, type)
}

fun <T> ServiceGsonHolder.processError(json: JsonElement, type: Type): T {
    if (json.isJsonNull) {
        throw IOException("Empty answer")
    }
    return gson.fromJson(json, type)
}

inline fun <reified T> ServiceHolder.processError(json: JsonElement): T =
    readBookAnswer(json, object : TypeToken<T>() {}.type)

inline fun <reified T> ServiceStoreHolder.processError(json: JsonElement): T =
    readBookAnswer(json, object : TypeToken<T>() {}.type)

/**
 * Asks the licence server at [url] for a licence of [contentId], for this device.
 */
fun ServiceStoreHolder.post(url: String, contentId: String): RestRequest.JsonCall {
    val request = RestRequest(service.currentService, url, "v1/licenses")
    request.requestBody = JsonObject().also {
        it.addProperty("ContentId", contentId)
        it.addProperty("DeviceId", store.deviceId)
    }.toString()
    return request.post()
}
