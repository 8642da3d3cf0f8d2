package data

/** The user's library of downloaded issues. */
typealias LibraryStore = app.download.MyLibraryCatalog
