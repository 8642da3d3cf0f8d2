/*
 * A rounded thumbnail for one book that takes its overlay state and library handler from the
 * publications adapter it was built from, reading both once at construction. Binding the item
 * navigates to the book details screen.
 */
package app.publications4

import android.content.Context
import android.os.Bundle
import android.view.View
import app.DraviNoApp
import catalog.books.BookRepository
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter
import app.navigation.Router.RouterResolver
import openbook.BookOpener
import app.thumbnail.RoundedThumbnail

// Thumbnail item for a book in a publications list
class BookHubItem(
    publicationsAdapter: PublicationAdapter,
    private val book: Book,
    compositeDisposable: s00.a_2,
    thumbnailWidth: Int,
    thumbnailHeight: Int,
) : RoundedThumbnail(
    book,
    compositeDisposable,
    baseUrl = "",
    thumbnailWidth,
    thumbnailHeight
) {

    private val openBookHelper = publicationsAdapter.openBookHelper

    private val bookRepository = publicationsAdapter.bookOpener

    override fun getOverlayState(): BookRepository? = bookRepository

    override fun getLibraryHandler(): BookOpener? = openBookHelper

    // Opens the book details screen for this book
    override fun bindView(context: Context, view: View, animated: Boolean) {
        val bundle = Bundle().apply { putString("book_id", book.cid) }
        // Navigation goes through the router of the existing app instance, starting from the
        // router fragment that RouterResolver finds for the given context.
        DraviNoApp.getExistingInstance().router.openBookDetails(
            RouterResolver.findCurrentRouterFragment(context),
            bundle
        )
    }
}
