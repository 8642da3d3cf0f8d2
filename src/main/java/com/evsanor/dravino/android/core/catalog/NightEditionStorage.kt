package com.evsanor.dravino.android.core.catalog

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import logging.Logger

/**
 * Holds the context for the preferences file and the Gson that writes the list.
 */
class NightEditionStorage (internal val context: Context, internal val gson: Gson) {

    /**
     * Reads the list the repository last saved under "data" and hands it to [callback]; nothing
     * saved yet (or unreadable text) hands on an empty list.
     */
    fun load(callback: (List<CatalogCleaner.Publication>) -> Unit) {
        val json = context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE).getString("data", null)
        var publications: List<CatalogCleaner.Publication> = emptyList()
        if (json != null) {
            try {
                val type = object : TypeToken<List<CatalogCleaner.Publication>>() {}.type
                publications = gson.fromJson<List<CatalogCleaner.Publication>>(json, type) ?: emptyList()
            } catch (e: JsonParseException) {
                Logger.error(e)
            }
        }
        callback(publications)
    }
}
