/*
 * Makes a RegionsViewModel from two providers and builds a new one on every get().
 */
package regions

import app.config.AppConfig
import app.db.tables.NewspaperDao
import injection.Provider

class RegionsViewModel_Factory(
    val catalogProvider: javax.inject.Provider<*>,
    val appConfigProvider: javax.inject.Provider<*>
) : Provider<RegionsViewModel> {
    /**
     * Throws ClassCastException if a provider yields an object of another type.
     */
    override fun get(): RegionsViewModel =
        RegionsViewModel(catalogProvider.get() as NewspaperDao, appConfigProvider.get() as AppConfig)
}
