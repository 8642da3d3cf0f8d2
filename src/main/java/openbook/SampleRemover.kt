/*
 * When keepSample is false, turns a stored sample record for the book into a non-sample record.
 * Its download and cache are cleared, its flags are reset to 0, and the change is saved and
 * announced on the event bus. Books with no stored record, or whose record is not a sample, are
 * left untouched.
 */
package openbook

import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import app.events.SampleEvent
import app.cache.EventBus
import app.library.db.MyLibraryItemDbAdapter

class SampleRemover(
    val repository: BookOpener,
    val keepSample: Boolean,
) : (Pair<Book, BookOpener.LicenseWithMessage>) -> Unit {
    override fun invoke(o1: Pair<Book, BookOpener.LicenseWithMessage>) {
        if (!keepSample) {
            val myLibraryBook = BookOpener.findLibraryItem(o1.first)
            if (myLibraryBook != null && myLibraryBook.isSample) {
                myLibraryBook.resetDownload()
                myLibraryBook.cleanupCache()
                myLibraryBook.deleteCache()
                // Flags are zeroed and saved with updateState by issueKey first; only then is
                // isSample cleared and the whole record saved with updateItem.
                myLibraryBook.flags.set(0)
                MyLibraryItemDbAdapter.updateState(myLibraryBook.flags.get(), myLibraryBook.issueKey)
                myLibraryBook.isSample = false
                MyLibraryItemDbAdapter.updateItem(myLibraryBook)
                // Listeners receive SAMPLE_REMOVED only after both database writes have run.
                EventBus
                    .instance
                    .accept(
                        SampleEvent(
                            myLibraryBook,
                            SampleEvent.Type.SAMPLE_REMOVED
                        )
                    )
            }
        }
    }

}
