/*
 * Creates a new SearchDatabase over the provided DatabaseHelper on every get() call; nothing here
 * caches it.
 */
package app

import app.core.DatabaseHelper
import injection.Factory
import injection.Provider
import app.search.SearchDatabase

class ViewModelDependencyProvider(
  val module: AppModule,
  databaseHelperProvider: Factory<DatabaseHelper>
) : Factory<Any> {
  val databaseHelperProvider: Provider<DatabaseHelper> = databaseHelperProvider

  override fun get(): Any {
    val databaseHelper = databaseHelperProvider.get()
    module.javaClass
    return SearchDatabase(databaseHelper)
  }
}
