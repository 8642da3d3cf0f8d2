package app.catalog4

/** The order screen's state. */
typealias OrderUiState = CatalogState
