package app.catalog4

/** The order screen's state, as its collector binds it. */
typealias State = CatalogState
