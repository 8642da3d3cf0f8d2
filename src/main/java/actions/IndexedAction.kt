package actions

import android.content.Context
import com.evsanor.dravino.android.core.catalog.CatalogCleaner
import com.evsanor.dravino.android.core.catalog.NightEditionRepository
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Action

/**
 * Background actions picked by index. Index 1 (night editions): reads the night editions saved by
 * the last custom catalog load and fills the repository's cache with them.
 */
class IndexedAction(val target: Any, val index: Int) : Action {
    override fun run() {
        val repository = target as NightEditionRepository
        val storage = repository.storage
        val json = storage.context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE)
            .getString("data", null) ?: return
        val type = object : TypeToken<List<CatalogCleaner.Publication>>() {}.type
        val publications: List<CatalogCleaner.Publication> = storage.gson.fromJson(json, type) ?: return
        NightEditionRepository.UpdateCacheCallback(repository).invoke(publications)
    }
}
