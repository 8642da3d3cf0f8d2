/*
 * Maps a JSON response by kind code. Kind 0 deserializes it into MastheadInfo with Gson, and any
 * other kind collects each array element's "CID" string.
 */
package app.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.catalog.MastheadInfo

class CatalogResponseMapper(val kind: Int) :
    Function1<JsonElement, Any?> {
    override fun invoke(result: JsonElement): Any? {
        return when (kind) {
            0 -> {
                val json = result
                Gson().fromJson(json, MastheadInfo::class.java)
            }
            else -> {
                val json = result
                // A non-array answer, such as an object or a JSON null, yields an empty list
                // instead of throwing.
                if (json.isJsonArray) {
                    json.asJsonArray.map { it.asJsonObject["CID"].asString }
                } else {
                    emptyList()
                }
            }
        }
    }

    /**
     * One shared mapper per kind, so callers need not build new instances; toCids relies on kind 1
     * always returning a string list.
     */
    companion object {
        val mastheadParser = CatalogResponseMapper(0)
        val cidListParser = CatalogResponseMapper(1)

        /** The "CID" strings of a newspaper list answer (as [cidListParser] reads them). */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun toCids(json: JsonElement): List<String> = cidListParser.invoke(json) as List<String>
    }
}
