package factory

import app.DraviNoApp
import app.books.sync.BooksRepositoryHolder
import app.download.MyLibraryCatalog
import injection.Provider
import app.issues.MyLibraryViewModel as LibraryViewModel

/**
 * Builds from [source]: kind 1 the library view model (source provides the library; the services
 * and the book repository come from the app, as app.bootstrap.AppComponent.libraryViewModel takes them).
 */
class LibraryProviders(val source: javax.inject.Provider<*>, val kind: Int) : Provider<Any> {
    override fun get(): Any = when (kind) {
        1 -> LibraryViewModel(
            source.get() as MyLibraryCatalog,
            DraviNoApp.getExistingInstance().serviceManager,
            BooksRepositoryHolder(app.AppComponent.component.bookRepositoryProvider.get())
        )
        else -> throw IllegalArgumentException("no provider of kind $kind")
    }
}
