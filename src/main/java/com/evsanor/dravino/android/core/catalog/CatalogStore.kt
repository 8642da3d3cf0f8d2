package com.evsanor.dravino.android.core.catalog

/** The catalog items of the latest catalog load; a load's last step replaces them. */
class CatalogStore {

    @Volatile
    private var items: List<*> = emptyList<Any?>()

    fun getItems(): List<*> = items

    fun setItems(items: List<*>) {
        this.items = items
    }
}
