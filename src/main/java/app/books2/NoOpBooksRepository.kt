/*
 * BookRepository that holds no data. Reads return empty or false values, and operations that need
 * a real backend fail with a "Not supported." error. Listeners, clear and refresh do nothing. Its
 * only field is a fixed empty resource, so results do not depend on call order.
 */
package app.books2

import app.core.Resource
import app.publications.hub.StateListener
import app.purchase.PurchaseState
import books.MyLibraryBook
import catalog.books.BookRepository
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPurchaseProduct
import com.evsanor.dravino.android.core.catalog.books.data.model.BookRenewLicense
import com.evsanor.dravino.android.core.catalog.books.data.model.BooksId
import com.evsanor.dravino.android.core.catalog.books.data.model.License
import com.evsanor.dravino.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import io.reactivex.Single

class NoOpBooksRepository : BookRepository {

    /**
     * No book counts as available, including a null one.
     */
    override fun isAvailable(myLibraryBook: MyLibraryBook?) = false

    /**
     * Fails through the Single rather than throwing, so callers see the error in onError.
     */
    override fun getBook(bookId: String) = Single.error<Book>(Exception("Not supported."))


    override fun purchaseProduct(bookPurchaseProduct: BookPurchaseProduct) =
        Single.error<Unit>(Exception("Not supported."))

    override fun clear() {
        // noop
    }

    /**
     * Emits Unit instead of an error, so download callers complete without receiving a URL.
     */
    override fun getDownloadUrl(myLibraryBookItem: MyLibraryBook) = Single.just(Unit)

    override fun getMyLibraryItems(): Single<List<MyLibraryBookSingleItem>> =
        Single.just(emptyList())

    /**
     * No licenses are ever reported.
     */
    override fun observeHasLicenses(): Single<Boolean> {
        return Single.just(false)
    }

    override fun getLicense(
        book: Book,
        forceUpdate: Boolean
    ) = Single.error<License>(Exception("Not supported."))

    override fun addListener(listener: StateListener?) {
    }


    /**
     * One shared empty resource, and observePagedBooks returns this same instance on every call.
     */
    private val state = Resource.Empty<BookPagedResult>(false)

    override fun observePagedBooks() = state
    override fun searchBooks(
        page: String?,
        query: Int,
        filter: NewspaperFilter?
    ) = q00.r_2.h(BookPagedResult())

    override fun getCachedBooks(): List<Book> = emptyList()


    override fun refresh() {}
    override fun renewLicense(book: Book?) = Single.error<BookRenewLicense>(Exception("Not supported."))
    override fun getBookInfo(book: Book?) = Single.error<PurchaseState>(Exception("Not supported."))

    override fun getBooksById(ids: BooksId?) =
        Single.just(emptyList<Book>())


    /**
     * Ignores page, query and sort, and emits an empty page.
     */
    override fun getBooksPage(page: Int, query: String, sort: String?) =
        Single.just(BookPagedResult())
}
