package com.evsanor.dravino.android.core.catalog.books.data.exception

/**
 * The service refused a book download because the account reached its download limit (HTTP 429).
 */
class BookDownloadingLimitException : Exception("The book download limit is reached")
