package regions

import androidx.lifecycle.ViewModel
import app.config.AppConfig
import app.db.tables.NewspaperDao

/**
 * The view model of the catalogue's regions.
 */
class RegionsViewModel(val catalog: NewspaperDao, val appConfiguration: AppConfig) : ViewModel()
