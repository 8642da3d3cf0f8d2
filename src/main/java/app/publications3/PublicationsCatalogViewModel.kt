package app.publications3

import androidx.lifecycle.ViewModel

/**
 * View model of the Compose catalog screen; its loading runs in viewModelScope
 * (InitCatalogContinuation).
 */
class PublicationsCatalogViewModel : ViewModel()
