package order

/** The services offered for the issue and the chosen one, shown in the service picker. */
typealias ServiceSelection = app.catalog4.SourceState
