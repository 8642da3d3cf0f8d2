/*
 * Keeps an in-memory map from each publication cid to its nightEdition value. When a custom
 * catalog finishes loading, the repository rebuilds this map and also stores the filtered list as
 * JSON in the "NightEditionStorage" preferences under "data", the same place
 * NightEditionStorage.load reads from.
 */
package com.evsanor.dravino.android.core.catalog

import actions.IndexedAction
import android.content.Context
import android.content.SharedPreferences
import app.cache.EventBus

class NightEditionRepository(val storage: NightEditionStorage) {
    val cache = LinkedHashMap<String, String>()

    init {
        val disposables = s00.a_2()

        disposables.c(androidx.work.l_2.l(z00.g_2(IndexedAction(this, 1))))

        disposables.c(EventBus.observe(CatalogCleaner.CustomCatalogLoadedEvent::class.java).h {
            // Only publications with a non-empty nightEdition are saved or cached.
            val filtered = it.publications.filter { n -> n.nightEdition.isNotEmpty() }

            val sharedPreferences: SharedPreferences = storage.context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE)
            sharedPreferences.edit().apply {
                putString("data", storage.gson.toJson(filtered))
                apply()
            }

            updateCache(filtered)
        })
    }

    internal fun updateCache(publications: List<CatalogCleaner.Publication>) {
        // Clearing first drops cids absent from the new list. If a cid appears twice, the later
        // entry's value wins.
        cache.clear()
        for (n in publications) cache[n.cid] = n.nightEdition
    }

    /**
     * Matches the callback type that NightEditionStorage.load expects, so a loaded list can feed
     * updateCache directly.
     */
    class UpdateCacheCallback(private val repository: NightEditionRepository)
            : (List<CatalogCleaner.Publication>) -> Unit {

        override fun invoke(publications: List<CatalogCleaner.Publication>) {
            repository.updateCache(publications)
        }
    }
}
