package app.books.sync

/**
 * Deletes library items (books among them) the user removed from the library. Books are not supported in this build (J9), so it has nothing to do.
 */
class DeleteMyLibraryItemsUseCase
