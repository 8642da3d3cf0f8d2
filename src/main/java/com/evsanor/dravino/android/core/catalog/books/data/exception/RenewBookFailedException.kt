package com.evsanor.dravino.android.core.catalog.books.data.exception

/**
 * The licence of a book could not be renewed.
 */
class RenewBookFailedException : Exception()
