package com.evsanor.dravino.android.core.catalog.books.data.exception

/**
 * A book cannot be opened offline (no valid offline licence).
 */
class BookCanNotBeOpenedOfflineException : Exception()
