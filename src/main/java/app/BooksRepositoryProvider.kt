/*
 * Assembles a new CoreDependencies on each get() call from the app config, user preferences and
 * books database adapter, fetched in that order.
 */
package app

import app.config.AppConfig
import app.config.UserPreferences
import database.BooksDbAdapter
import injection.Factory
import app.books.CoreDependencies
import injection.Provider
import app.factory.ServiceFactory as BooksDbAdapterFactory

class BooksRepositoryProvider(
  val flagHolder: FlagHolder,
  appConfigProvider: Factory<AppConfig>,
  userSettingsProvider: AppComponent.UserPreferencesSource,
  booksDbProvider: BooksDbAdapterFactory,
) : Factory<Any> {
  val appConfigProvider: Provider<AppConfig> = appConfigProvider
  /**
   * Both casts run when this object is built, so a source that is not a Provider throws
   * ClassCastException at that point, not at get().
   */
  val userSettingsProvider: Provider<UserPreferences> = userSettingsProvider as Provider<UserPreferences>
  val booksDbProvider: Provider<BooksDbAdapter> = booksDbProvider as Provider<BooksDbAdapter>

  override fun get(): Any {
    val appConfig = appConfigProvider.get()
    val userSettings = userSettingsProvider.get()
    val booksDB = booksDbProvider.get()
    flagHolder.javaClass
    return CoreDependencies(appConfig, userSettings, booksDB)
  }
}
