package com.evsanor.dravino.android.core.net.exception

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * A REST call answered with an error status. [content] is the body the server sent; when it is a
 * JSON object its message and resource key (the validator's text id) are read from it, else the
 * body itself is the message.
 */
class JsonException(@JvmField val content: String?, @JvmField val statusCode: Int) :
    Exception(readMessage(content)) {

    /** The server's resource key for the error text, null when it sent none. */
    @JvmField
    val resourceKey: String? = readField(parse(content), "ResourceKey")

    companion object {
        private fun parse(content: String?): JsonObject? =
            try {
                if (content.isNullOrBlank()) null
                else JsonParser.parseString(content).takeIf { it.isJsonObject }?.asJsonObject
            } catch (e: Exception) {
                null
            }

        private fun readField(json: JsonObject?, name: String): String? {
            json ?: return null
            // The service writes the keys in Pascal case; other casings are accepted as well.
            val key = json.keySet().firstOrNull { it.equals(name, ignoreCase = true) } ?: return null
            val value = json.get(key)
            return if (value != null && value.isJsonPrimitive) value.asString else null
        }

        private fun readMessage(content: String?): String? {
            val json = parse(content)
            return if (json != null) readField(json, "Message") ?: readField(json, "Error") else content
        }
    }
}
