package com.evsanor.dravino.android.core.catalog.books.data.exception

/**
 * A book is not available to the user.
 */
class BookNotAvailableException : Exception()
