package issues

import androidx.lifecycle.ViewModel
import app.AndroidViewModelFactory
import app.download.MyLibraryCatalog
import injection.Provider

/**
 * Builds from [source]: kind 0 the issues view model (source provides the library), kind 2 the
 * view-model factory over a map of view-model providers (source provides the map).
 */
class IssuesProviders<T>(val source: javax.inject.Provider<*>, val kind: Int) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (kind) {
        0 -> IssuesViewModel(source.get() as MyLibraryCatalog)
        2 -> AndroidViewModelFactory(source.get() as Map<Class<out ViewModel>, Provider<ViewModel>>)
        else -> throw IllegalArgumentException("no provider of kind $kind")
    } as T
}
