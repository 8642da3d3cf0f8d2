package com.evsanor.dravino.android.core.catalog

/** Events about a [CatalogRepository]'s list, posted on the app's event bus. */
sealed class CatalogEvents {

    /** The repository's catalog list was replaced by [items]. */
    class ListUpdated(val repository: CatalogRepository, val items: List<*>) : CatalogEvents()
}
