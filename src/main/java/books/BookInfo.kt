/*
 * Adapts a MyLibraryBook to app.layout4.Issue. Only the cid comes from the book; the date methods
 * return epoch zero or empty strings.
 */
package books

import app.layout4.Issue
import java.util.Date
import java.util.Locale

internal class BookInfo(private val book: MyLibraryBook) : Issue() {
    override fun getCid(): String =
        book.cid

    override fun getDate(): Date {
        return Date(0)
    }

    override fun getDateString(): String {
        return ""
    }

    override fun formatDate(fmt: String?, locale: Locale?): String {
        return ""
    }
}
