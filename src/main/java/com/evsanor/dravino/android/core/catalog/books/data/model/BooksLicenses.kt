package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * Data class that contains list of book licenses
 */
data class BooksLicenses(@SerializedName("items") val items: List<BookActiveLicense>)
