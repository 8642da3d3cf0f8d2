package app.api

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import social.LinkedSocialProfile

/**
 * Reads the answer of profile/ExternalSystems: an array of linked systems (or an object holding
 * it under "externalSystems"), keyed by the system name.
 */
object LinkedProfilesParser {

    @JvmStatic
    fun parse(response: JsonElement): Map<String, LinkedSocialProfile> {
        val array = when {
            response.isJsonArray -> response.asJsonArray
            response.isJsonObject && response.asJsonObject.has("externalSystems") ->
                response.asJsonObject.getAsJsonArray("externalSystems")
            else -> return emptyMap()
        }
        val result = LinkedHashMap<String, LinkedSocialProfile>(array.size())
        for (element in array) {
            if (!element.isJsonObject) continue
            val item = element.asJsonObject
            // Entries without a system name can't be matched to a provider and are skipped.
            val systemId = item.string("name") ?: item.string("systemId") ?: item.string("provider") ?: continue
            result[systemId] = LinkedSocialProfile(
                systemId,
                item.string("profileId") ?: item.string("id"),
                item.string("displayName") ?: item.string("email")
            )
        }
        return result
    }

    private fun JsonObject.string(key: String): String? {
        val value = get(key)
        return if (value != null && value.isJsonPrimitive) value.asString else null
    }
}
