package bookservices

/**
 * The REST API of the book service, as a Retrofit service interface (created by ServiceFactory). The book requests of
 * this build go through RestRequest (BookSearchService), so it declares no calls.
 */
interface BooksServices
