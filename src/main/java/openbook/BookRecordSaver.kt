/*
 * Saves the library record for a book once its license is known, then passes the record and the
 * original license-with-message on as a pair. An existing record gets the license applied and is
 * updated in the database. A missing record is built from the book and license, inserted, and
 * added to the app's library catalog. In both cases, when the device is online and the default
 * service is not offline, the expiration date is set to 14 days from now before saving.
 */
package openbook

import app.library.db.MyLibraryItemDbAdapter
import books.MyLibraryBook
import app.DraviNoApp
import app.core.NetworkUtils
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import java.util.Calendar

class BookRecordSaver(
    val repository: BookOpener,
    val forceRefresh: Boolean,
) : (Pair<Book, BookOpener.LicenseWithMessage>) -> q00.r_2<Pair<MyLibraryBook, BookOpener.LicenseWithMessage>> {
    override fun invoke(k: Pair<Book, BookOpener.LicenseWithMessage>): q00.r_2<Pair<MyLibraryBook, BookOpener.LicenseWithMessage>> {
        val b = k.first
        val c = k.second
        val a1 = c.license
        var myLibraryBookRecord = BookOpener.findLibraryItem(b)
        val serviceManager =
            repository.serviceManager
        // For an existing record, updateItem runs twice when the 14-day expiry is set: once inside
        // the online block and once after it.
        if (myLibraryBookRecord != null) {
            BookOpener.applyLicense(
                myLibraryBookRecord,
                a1,
                forceRefresh
            )
            // A null default service counts as not offline.
            val ifFreshTime = if (serviceManager.defaultService?.isOffline == true) true else false
            // Online and not offline: the record expires in 14 days
            if (NetworkUtils.isOnline() && !ifFreshTime) {
                val cal = Calendar.getInstance()
                // Example: on day 100 of the year the expiry becomes day 114; Calendar rolls over
                // into the next year when the date passes the year's end.
                cal.add(Calendar.DAY_OF_YEAR, 14)
                myLibraryBookRecord.expirationDate = cal.time
                MyLibraryItemDbAdapter.updateItem(
                    myLibraryBookRecord
                )
            }
            MyLibraryItemDbAdapter.updateItem(
                myLibraryBookRecord
            )
        }
        // The first block never assigns the record, so exactly one of the two branches runs.
        if (myLibraryBookRecord == null) {
            myLibraryBookRecord =
                MyLibraryBook(
                    b,
                    a1
                )
            BookOpener.applyLicense(
                myLibraryBookRecord,
                a1,
                forceRefresh
            )
            val ifFreshTime = serviceManager.defaultService?.isOffline == true
            // Online and not offline: the record expires in 14 days
            if (NetworkUtils.isOnline() && !ifFreshTime) {
                val cal = Calendar.getInstance()
                cal.add(Calendar.DAY_OF_YEAR, 14)
                myLibraryBookRecord.expirationDate = cal.time
                // Here updateItem runs before insertItem has returned a key for the new record.
                MyLibraryItemDbAdapter.updateItem(
                    myLibraryBookRecord
                )
            }
            // The key returned by insertItem is stored on the record before the record is added to
            // the catalog.
            myLibraryBookRecord.issueKey =
                MyLibraryItemDbAdapter.insertItem(
                    myLibraryBookRecord
                )
            DraviNoApp.getExistingInstance()
                .myLibraryCatalog.addItem(
                    myLibraryBookRecord,
                    false
                )
        }
        // The record goes through LicensedBookPair with the original LicenseWithMessage c, so the
        // message is kept even though only its license was stored.
        return e10.r_2(
            q00.r_2.h(
                myLibraryBookRecord
            ),
            LicensedBookPair(
                c
            )
        )
    }

}
