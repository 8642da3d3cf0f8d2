/*
 * Whatever the incoming throwable, marks the book as reading, saves it, posts a catalog change
 * event, and returns q00.r_2.g wrapping a new RenewBookFailedException.
 */
package openbook

import app.cache.EventBus
import app.download.MyLibraryCatalog
import app.library.db.MyLibraryItemDbAdapter
import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.exception.RenewBookFailedException

class RenewFailedLambda(private val bookHolder: MyLibraryBook) : (Throwable) -> Any {

        override fun invoke(it: Throwable): Any {
            bookHolder.isReading = true
            MyLibraryItemDbAdapter.updateItem(bookHolder)
            EventBus.accept(MyLibraryCatalog.ChangeEvent())
            return q00.r_2.g<Any>(RenewBookFailedException())
        }
}
