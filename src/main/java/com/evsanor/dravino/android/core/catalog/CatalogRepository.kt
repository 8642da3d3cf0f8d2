package com.evsanor.dravino.android.core.catalog

/**
 * The catalog list a catalog chain last handed over; listeners hear of a new one through
 * [CatalogEvents.ListUpdated].
 */
class CatalogRepository {

    @Volatile
    var items: List<*> = emptyList<Any?>()
        private set

    /** Takes [list] as the current catalog list and hands it on to the next step of the chain. */
    fun load(list: List<*>): List<*> {
        items = list
        return list
    }
}
