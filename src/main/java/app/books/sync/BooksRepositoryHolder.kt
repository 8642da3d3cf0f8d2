/*
 * Holds one BookRepository, exposed read-only as booksRepository.
 */
package app.books.sync

import catalog.books.BookRepository

class BooksRepositoryHolder(
    val booksRepository: BookRepository,
)
