package app.books.sync

import catalog.books.BookRepository

/**
 * Holds the book repository for injection.
 */
class BooksRepositoryProvider(val booksRepository: BookRepository)
