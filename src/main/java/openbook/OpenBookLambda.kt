package openbook

import android.app.Activity
import app.DraviNoApp
import books.MyLibraryBook

class OpenBookLambda(
    private val bookHolder: MyLibraryBook,
    activity: Activity
) : (BookOpener.OpenBookDetails) -> Unit {

    /**
     * Fetches the router and has its screens refresh before the throw (as BookOpener.openBook's
     * callback does), so refresh() always runs on this path.
     */
    override fun invoke(it: BookOpener.OpenBookDetails) {
        val reporter = DraviNoApp.getExistingInstance().router
        val book = bookHolder.book
        reporter.refresh()
        // This path always ends with a NullPointerException
        throw NullPointerException()
    }
}
