package app.books.sync

/**
 * Updates the sponsored books of the library. Books are not supported in this build (J9), so it has nothing to do.
 */
class UpdateSponsoredBooksUseCase
