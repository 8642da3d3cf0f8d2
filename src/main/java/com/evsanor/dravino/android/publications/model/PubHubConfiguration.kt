/*
 * Holds the ordered list of sections for the publications hub: a built-in default plus two lists
 * parsed from raw JSON resources. The pubHubConfiguration getter picks the explorer list when
 * explorerEnabled is set and the default otherwise. isPromoteLocals reads one flag from whichever
 * list that getter returns. Both resource lists are read through DraviNoApp.getExistingInstance(),
 * so they are only loaded once that instance is reachable.
 */
package com.evsanor.dravino.android.publications.model

import app.DraviNoApp
import ch.laregione.app.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.files.IoUtils

data class PubHubConfiguration(val items: List<Section>) {

    companion object {

        /**
         * Sections keep this order, and only CategoryButtons turns its title off.
         */
        val default: PubHubConfiguration = PubHubConfiguration(
            listOf(
                Section(Type.DalraVanBanner),
                Section(Type.Recommended, sort = Sort.Order),
                Section(Type.HotSpot, sort = Sort.Order),
                Section(Type.MyPublications, sort = Sort.Date, promoteLocals = true),
                Section(Type.TopNewspapers, sort = Sort.Rate),
                Section(Type.TopMagazines, sort = Sort.Rate),
                Section(Type.Books, sort = Sort.Rate, showLocation = true, showLanguage = true),
                Section(Type.LinkedServices, sort = Sort.Alpha),
                Section(Type.RecentlyRead, sort = Sort.Date),
                Section(Type.CategoryButtons, sort = Sort.Alpha, show_title = false),
                Section(Type.Categories, sort = Sort.Rate),
            )
        )

        /**
         * The resource is read and parsed on first access, and later accesses return the same
         * object; if parsing throws, the next access tries again.
         */
        val oem_home: PubHubConfiguration by lazy {
            DraviNoApp.getExistingInstance()
                .appContext.resources
                .openRawResource(R.raw.home_config)
                .use {
                    parse(IoUtils.readStreamToString(it).toString())
                }
        }

        val oem_explorer: PubHubConfiguration by lazy {
            DraviNoApp.getExistingInstance()
                .appContext.resources
                .openRawResource(R.raw.pubhub_config)
                .use {
                    parse(IoUtils.readStreamToString(it).toString())
                }
        }

        /**
         * The flag is checked on every access, so a changed setting takes effect at the next call.
         */
        val pubHubConfiguration: PubHubConfiguration
            get() = if (DraviNoApp.getExistingInstance().appConfiguration.navigationOptions.explorerEnabled) oem_explorer else default

        /**
         * Uses the first section of that type and returns false when there is none; with the
         * default list, MyPublications gives true and Books gives false.
         */
        fun isPromoteLocals(type: Type): Boolean = pubHubConfiguration.items.find { it.type == type }?.promoteLocals ?: false

        fun parse(json: String): PubHubConfiguration {
            // An empty string yields a configuration with no sections instead of going through
            // Gson.
            if(json.isEmpty()) {
                return PubHubConfiguration(emptyList())
            }
            // A JSON object holds a single section, anything else is read as a list of sections
            return if(json.startsWith("{")) {
                PubHubConfiguration(listOf(Gson().fromJson(json, Section::class.java)))
            } else {
                // The anonymous TypeToken subclass keeps the List<Section> element type for Gson,
                // which would otherwise be lost to erasure.
                val typeToken = object : TypeToken<List<Section>>() {}.type
                val items: List<Section> = Gson().fromJson(json, typeToken)
                PubHubConfiguration(items)
            }
        }
    }
}
