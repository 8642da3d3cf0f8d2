package openbook

import android.app.Activity
import app.DraviNoApp
import books.MyLibraryBook

class OpenBookLambda(
    private val bookHolder: MyLibraryBook,
    activity: Activity
) : (BookOpener.OpenBookDetails) -> Unit {

    /**
     * Fetches the reporter and prepares it before the throw, so prepare() always runs on this
     * path.
     */
    override fun invoke(it: BookOpener.OpenBookDetails) {
        val reporter = DraviNoApp.getExistingInstance().errorReporter
        val book = bookHolder.book
        reporter.prepare()
        // This path always ends with a NullPointerException
        throw NullPointerException()
    }
}
