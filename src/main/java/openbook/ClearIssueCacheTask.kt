/*
 * A Callable that finds the book's library item and, if one exists, clears its cache, sets its
 * flags to 0 and saves the new state and the item; with no item it does nothing.
 */
package openbook

import app.library.db.MyLibraryItemDbAdapter
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import java.util.concurrent.Callable

class ClearIssueCacheTask(
    private val openBookHelper: BookOpener,
    private val book: Book
) : Callable<Unit> {

    override fun call() {
        BookOpener.findLibraryItem(book)?.let {
            it.getCacheDir()
            it.deleteCache()
            it.cleanupCache()
            it.flags.set(0)
            MyLibraryItemDbAdapter.updateState(it.flags.get(), it.issueKey)
            MyLibraryItemDbAdapter.updateItem(it)
        }
    }
}
