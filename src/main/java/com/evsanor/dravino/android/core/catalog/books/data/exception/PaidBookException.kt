package com.evsanor.dravino.android.core.catalog.books.data.exception

/**
 * A book must be bought before it can be read.
 */
class PaidBookException : Exception()
