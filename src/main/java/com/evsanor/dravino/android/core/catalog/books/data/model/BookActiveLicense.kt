package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a licence the user holds for a book.
 */
data class BookActiveLicense(@SerializedName("bookId") val bookId: Int)
