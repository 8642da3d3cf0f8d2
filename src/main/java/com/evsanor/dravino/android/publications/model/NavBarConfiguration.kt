/*
 * Reads the navigation menu from a raw JSON resource and splits it between the bar and an overflow
 * list. The list is parsed once, on first use of config, and that needs the app instance to exist.
 * getNavBarItems keeps the first max_nav_bar_items minus one unfolded items and appends a MORE
 * entry. getFoldedItems returns the unfolded items past that limit, then every folded item. Both
 * return null when the build flags the configuration as absent.
 */
package com.evsanor.dravino.android.publications.model

import android.util.TypedValue
import app.DraviNoApp
import files.readAll
import ch.laregione.app.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class NavBarConfiguration(val items: List<MenuItem>) {
    companion object {
        internal fun parse(json: String) : NavBarConfiguration {
            // An empty string yields an empty configuration, so the caller never gets the null
            // Gson returns for empty input.
            val config = if (!json.isEmpty()) {
                val listType = object : TypeToken<List<MenuItem>>() {}.type
                val items = Gson().fromJson<List<MenuItem>>(json, listType)
                NavBarConfiguration(items)
            } else {
                NavBarConfiguration(emptyList())
            }

            return config
        }

        // Parsed lazily from the raw app_menu resource on first use
        private val config by lazy {
            val context = DraviNoApp.getExistingInstance().appContext
            context.resources.openRawResource(R.raw.app_menu).use {
                parse(it.readAll().toString())
            }
        }

        fun isConfigExists() = DraviNoApp.getExistingInstance().appConfiguration.oemBuildParams.isNavBarConfigExists

        fun getNavBarItems(): List<MenuItem>? {
            return if (isConfigExists()) {
                val typedValue = TypedValue()
                val context = DraviNoApp.getExistingInstance().appContext
                context.resources.getValue(R.integer.max_nav_bar_items, typedValue, true)
                val maxItems = typedValue.data

                val items = mutableListOf<MenuItem>()
                // With a limit of 5 and seven unfolded items, the first four are kept and the MORE
                // entry fills the fifth slot.
                items.addAll(config.items.filter { !it.isFolded }.take(maxItems - 1))
                items.add(MenuItem(MenuItemType.MORE, null, null, null, false))
                items
            } else {
                null
            }
        }

        fun getFoldedItems(): List<MenuItem>? {
            return if (isConfigExists()) {
                val typedValue = TypedValue()
                val context = DraviNoApp.getExistingInstance().appContext
                context.resources.getValue(R.integer.max_nav_bar_items, typedValue, true)
                val maxItems = typedValue.data

                val items = mutableListOf<MenuItem>()
                // This uses the same limit as the take in getNavBarItems, so each unfolded item
                // lands in exactly one of the two lists.
                items.addAll(config.items.filter { !it.isFolded }.drop(maxItems - 1))
                items.addAll(config.items.filter { it.isFolded })
                items
            } else {
                null
            }
        }

    }
}
