package app.books.sync

/**
 * Updates the book items of the library catalog. Books are not supported in this build (J9), so it has nothing to do.
 */
class UpdateMyLibraryBookItemsCatalog
