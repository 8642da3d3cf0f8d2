package app.books2

import android.database.Cursor
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCover
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.dravino.android.core.catalog.books.data.model.PagedResultMetadata
import com.google.gson.Gson
import logging.Logger
import java.util.Date

/**
 * Reads the page of [filter] that the local book store kept (BookActionHandler stores each
 * fetched page): with no continuation token the first stored page of the filter, else the page
 * stored after the one whose next token is [continuationToken]. It runs once the licensed books
 * are loaded; an empty page makes CachedBooksLoader fetch the page instead. [page] is the size
 * the caller asked for; a stored page keeps the size it was fetched with.
 */
class FetchPagedCallback(
    private val repository: DefaultBooksRepository,
    private val page: Int,
    private val continuationToken: String?,
    private val filter: NewspaperFilter
) : io.reactivex.functions.Function<List<Book>, io.reactivex.SingleSource<BookPagedResult>> {

    override fun apply(licensedBooks: List<Book>): io.reactivex.SingleSource<BookPagedResult> =
        q00.r_2.h(readPage())

    private fun readPage(): BookPagedResult {
        val db = repository.bookLocal.store.databaseHelper.openDatabase() ?: return BookPagedResult()
        return try {
            val catalogCursor = if (continuationToken == null) {
                db.rawQuery(
                    "SELECT id, next_token_param, meta_data FROM books_catalog WHERE filter_path = ? ORDER BY id LIMIT 1",
                    arrayOf(filter.path)
                )
            } else {
                db.rawQuery(
                    "SELECT id, next_token_param, meta_data FROM books_catalog WHERE filter_path = ? AND id > " +
                        "(SELECT id FROM books_catalog WHERE filter_path = ? AND next_token_param = ? ORDER BY id LIMIT 1) " +
                        "ORDER BY id LIMIT 1",
                    arrayOf(filter.path, filter.path, continuationToken)
                )
            }
            catalogCursor.use { catalog ->
                if (!catalog.moveToFirst()) return BookPagedResult()
                val catalogId = catalog.getLong(0)
                val nextToken = if (catalog.isNull(1)) null else catalog.getString(1)
                val meta = if (catalog.isNull(2)) null else Gson().fromJson(catalog.getString(2), PagedResultMetadata::class.java)
                val books = db.rawQuery(
                    "SELECT $BOOK_COLUMNS FROM book_entity b JOIN books_catalog_cross_references r " +
                        "ON r.book_entity_id = b.id WHERE r.catalog_id = ? ORDER BY r.id",
                    arrayOf(catalogId.toString())
                ).use { cursor ->
                    val items = ArrayList<Book>()
                    while (cursor.moveToNext()) {
                        items.add(readBookEntity(cursor))
                    }
                    items
                }
                BookPagedResult(books, meta, nextToken)
            }
        } catch (e: Exception) {
            Logger.logError(e)
            BookPagedResult()
        }
    }
}

/** The book_entity columns [readBookEntity] reads, in its order, for a table named b. */
internal const val BOOK_COLUMNS = "b.book_id, b.title, b.subtitle, b.lang, b.description, b.page_count, " +
    "b.publication_date, b.full_content_id, b.sample_content_id, b.cover_image_id, b.is_free, b.is_sponsored"

/** A book of the local store, as BooksDbAdapter.insert wrote it. */
internal fun readBookEntity(cursor: Cursor): Book {
    fun text(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
    return Book(
        id = cursor.getInt(0),
        title = text(1),
        subtitle = text(2),
        lang = text(3),
        description = text(4),
        pageCount = if (cursor.isNull(5)) null else cursor.getInt(5),
        publicationDate = if (cursor.isNull(6)) null else Date(cursor.getLong(6)),
        content = text(7)?.let { Book.Content(contentId = it) },
        sample = text(8)?.let { Book.Content(contentId = it) },
        cover = text(9)?.let { BookCover(imageId = it) },
        free = cursor.getInt(10) == 1,
        isSponsored = cursor.getInt(11) == 1
    )
}
