/*
 * Picks the books repository on each get() call. When flagHolder.enabled is true it builds
 * DefaultBooksRepository from the remote search service, the local core dependencies and the
 * license, purchase and library remote holders; otherwise it returns NoOpBooksRepository.
 */
package app

import app.books2.DefaultBooksRepository
import app.books2.NoOpBooksRepository
import injection.Factory
import app.books.BookSearchService
import app.books.CoreDependencies
import injection.Provider
import app.downloads.ServiceGsonHolder
import app.downloads.ServiceHolder
import app.downloads.ServiceStoreHolder

class LibraryRepositoryProvider(
  val flagHolder: FlagHolder,
  booksRemoteProvider: Provider<BookSearchService>,
  booksLocalProvider: Factory<CoreDependencies>,
  licenseRemoteProvider: Factory<ServiceStoreHolder>,
  purchaseRemoteProvider: Factory<ServiceHolder>,
  myLibraryRemoteProvider: Factory<ServiceGsonHolder>,
) : Factory<Any> {
  val booksRemoteProvider: Provider<BookSearchService> = booksRemoteProvider
  val booksLocalProvider: Provider<CoreDependencies> = booksLocalProvider
  val licenseRemoteProvider: Provider<ServiceStoreHolder> = licenseRemoteProvider
  val purchaseRemoteProvider: Provider<ServiceHolder> = purchaseRemoteProvider
  val myLibraryRemoteProvider: Provider<ServiceGsonHolder> = myLibraryRemoteProvider

  /**
   * All five providers run before the flag is read, so every dependency is created even when the
   * no-op repository is returned. With enabled false, five get() calls still happen and their
   * results are discarded.
   */
  override fun get(): Any {
    val booksRemote = booksRemoteProvider.get()
    val booksLocal = booksLocalProvider.get()
    val licenseRemote = licenseRemoteProvider.get()
    val purchaseRemote = purchaseRemoteProvider.get()
    val myLibraryRemote = myLibraryRemoteProvider.get()
    flagHolder.javaClass
    return if (flagHolder.enabled) {
      DefaultBooksRepository(booksRemote, booksLocal, licenseRemote, purchaseRemote, myLibraryRemote)
    } else
      NoOpBooksRepository()
  }
}
