/*
 * Value pair of an optional book and its optional license, with equality, hashing and text built
 * from both fields so instances can be compared or used as keys. Two nulls in the same field
 * compare equal, and a null field hashes as 0.
 */
package app.purchase

import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.License

class BookWithLicense(
    val book: Book?,
    val license: License?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is BookWithLicense)
            return false
        if (book != other.book)
            return false
        if (license != other.license)
            return false
        return true
    }

    override fun hashCode(): Int {
        var result = book?.hashCode() ?: 0
        result = 31 * result + (license?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookWithLicense(book=$book, license=$license)"
    }
}
