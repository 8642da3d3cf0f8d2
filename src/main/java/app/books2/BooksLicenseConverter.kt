package app.books2

import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.License
import logging.Logger

/**
 * Turns a licence into the book it is for: the book of the local book store whose full content
 * the licence's publication link points to (a licence is issued for a content id, see
 * DefaultBooksRepository.getLicense). A sample's content never counts. A licence that matches no
 * stored book gives an empty Book, whose cid matches no book.
 */
class BooksLicenseConverter(private val repository: DefaultBooksRepository) :
    io.reactivex.functions.Function<License, Book> {

    override fun apply(license: License): Book {
        val href = license.publicationHref
        if (href.isEmpty()) return Book()
        val db = repository.bookLocal.store.databaseHelper.openDatabase() ?: return Book()
        return try {
            db.rawQuery(
                "SELECT $BOOK_COLUMNS FROM book_entity b WHERE b.full_content_id IS NOT NULL " +
                    "AND b.full_content_id <> '' AND instr(?, b.full_content_id) > 0 ORDER BY b.id DESC LIMIT 1",
                arrayOf(href)
            ).use { cursor -> if (cursor.moveToFirst()) readBookEntity(cursor) else Book() }
        } catch (e: Exception) {
            Logger.logError(e)
            Book()
        }
    }
}
