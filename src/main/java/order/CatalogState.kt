package order

/** The order form's view state is the catalog4 screen state the order screen binds. */
typealias CatalogState = app.catalog4.CatalogState
