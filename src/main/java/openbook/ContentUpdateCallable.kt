package openbook

import app.library.db.MyLibraryItemDbAdapter
import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.exception.BookNotAvailableException
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import java.util.concurrent.Callable

/**
 * The catalogue now has other content for a book of the library: the library item takes the new
 * book record and is saved.
 */
class ContentUpdateCallable(
    private val opener: BookOpener,
    private val book: Book
) : Callable<MyLibraryBook> {
    override fun call(): MyLibraryBook {
        val item = BookOpener.findLibraryItem(book) ?: throw BookNotAvailableException()
        item.setBook(book)
        MyLibraryItemDbAdapter.updateItem(item)
        return item
    }
}
