package factory

import app.download.MyLibraryCatalog
import injection.Provider
import app.issues.MyLibraryViewModel as LibraryViewModel

/**
 * Builds from [source]: kind 1 the library view model (source provides the library).
 */
class LibraryProviders(val source: javax.inject.Provider<*>, val kind: Int) : Provider<Any> {
    override fun get(): Any = when (kind) {
        1 -> LibraryViewModel(source.get() as MyLibraryCatalog)
        else -> throw IllegalArgumentException("no provider of kind $kind")
    }
}
