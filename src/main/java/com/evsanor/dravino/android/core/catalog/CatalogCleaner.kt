/*
 * Deletes one service's catalog rows: the cleaner takes its service from the CatalogUpdater it is
 * built with, and the static deleteServiceData clears that service's categories, newspaper,
 * supplement and edition data from a given database. The nested data classes pair an updater with
 * its publications.
 */
package com.evsanor.dravino.android.core.catalog

import android.database.sqlite.SQLiteDatabase
import app.DraviNoApp
import app.db.tables.NewspaperSupplementTable
import com.evsanor.dravino.android.core.Service

class CatalogCleaner(updater: CatalogUpdater)  {
    val service: Service

    init {
        this.service = updater.service
    }

    companion object {

        @JvmStatic
        fun deleteServiceData(cleaner: CatalogCleaner, db: SQLiteDatabase) {
            // No transaction is opened here, so callers wanting the four deletes to succeed or
            // fail together must wrap the call in one.
            val service = cleaner.service
            db.delete("categories", "service_id=?", arrayOf(service.id.toString()))
            DraviNoApp.existingInstance.newspaperDao.deleteServiceId(db, service.id)
            NewspaperSupplementTable.deleteByServiceId(db, service.id)
            db.delete("newspaper_edition", "service_id=" + service.id, null)
        }
    }


    data class CustomCatalogLoadedEvent(
        val catalog: CatalogUpdater,
        val publications: List<Publication>
    ) {}

    data class Publication(
        val cid: String,
        val tag: String,
        val categories: List<String>,
        val supplements: List<String>,
        val editions: List<String>,
        val nightEdition: String
    )
}
