package views

/** View helpers (one object for the catalog and order screens). */
typealias ViewUtils = app.util.ViewUtils
