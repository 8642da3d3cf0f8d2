/*
 * Converts a JSON array of recently-read entries into RecentlyReadDto objects, logging and
 * skipping any entry that fails to parse.
 */
package app.api

import logging.Logger
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.catalog.data.model.RecentlyReadDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RecentlyReadMapper : Function1<JsonElement?, List<RecentlyReadDto>> {
    override fun invoke(json: JsonElement?): List<RecentlyReadDto> {
        val list = ArrayList<RecentlyReadDto>()
        // A null or non-array input returns an empty list.
        if (json != null && json.isJsonArray) {
            // One formatter serves the whole array, and dashes are stripped first so a dashed
            // year-month-day becomes eight digits.
            val dformat = SimpleDateFormat("yyyyMMdd", Locale.US)
            json.asJsonArray?.forEach {
                // This cast sits outside the try, so a non-object element throws out of invoke.
                val objectModel = it.asJsonObject
                try {
                    val cid = objectModel.getAsJsonPrimitive("cid").asString
                    // A JSON null gives a null field, while a missing key throws and is caught
                    // below.
                    val width = if (!objectModel["w"].isJsonNull) objectModel.getAsJsonPrimitive("w").asInt else null
                    val height = if (!objectModel["h"].isJsonNull) objectModel.getAsJsonPrimitive("h").asInt else null
                    val date: Date? = if (!objectModel["d"].isJsonNull) dformat.parse(
                        objectModel.getAsJsonPrimitive("d").asString.replace("-", "")
                    ) else null
                    list.add(RecentlyReadDto(cid, date, width, height))
                } catch (error: Throwable) {
                    Logger.tag("CatalogService")
                    Logger.error(error)
                }
            }
        }
        return list
    }
}
