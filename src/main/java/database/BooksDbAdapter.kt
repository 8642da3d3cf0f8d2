package database

import android.content.ContentValues
import app.core.DatabaseHelper
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import com.google.gson.Gson
import logging.Logger

/**
 * The local store of the books catalogue: each fetched page is kept under the path of the
 * filter it was fetched for (table books_catalog), with its books (book_entity) and the links
 * between the two (books_catalog_cross_references).
 */
class BooksDbAdapter(val databaseHelper: DatabaseHelper) {

    /**
     * Stores [page] as the latest page of [filter]: its continuation token, size and metadata,
     * then each of its books. Nothing is stored when the database cannot be opened; a failed
     * write is logged and leaves the store as it was.
     */
    fun insert(page: BookPagedResult, filter: NewspaperFilter) {
        val db = databaseHelper.openDatabase() ?: return
        db.beginTransaction()
        try {
            val catalogRow = ContentValues().apply {
                put("filter_path", filter.path)
                put("limit_param", page.itemsOrEmpty.size)
                put("next_token_param", page.continuationToken)
                put("meta_data", page.meta?.let { Gson().toJson(it) })
            }
            val catalogId = db.insert("books_catalog", null, catalogRow)
            for (book in page.itemsOrEmpty) {
                val entityRow = ContentValues().apply {
                    put("book_id", book.id ?: 0)
                    put("title", book.title)
                    put("lang", book.lang)
                    put("subtitle", book.subtitle)
                    put("description", book.description)
                    put("page_count", book.pageCount)
                    put("publication_date", book.publicationDate?.time)
                    put("full_content_id", book.content?.contentId)
                    put("sample_content_id", book.sample?.contentId)
                    put("cover_image_id", book.cover?.imageId)
                    put("is_free", if (book.free) 1 else 0)
                    put("is_sponsored", if (book.isSponsored) 1 else 0)
                }
                val entityId = db.insert("book_entity", null, entityRow)
                if (catalogId != -1L && entityId != -1L) {
                    db.insert("books_catalog_cross_references", null, ContentValues().apply {
                        put("catalog_id", catalogId)
                        put("book_entity_id", entityId)
                    })
                }
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.logError(e)
        } finally {
            db.endTransaction()
        }
    }
}
