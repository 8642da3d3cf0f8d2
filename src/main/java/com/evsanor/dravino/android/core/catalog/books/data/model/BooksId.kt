package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * Data class that contains list of book IDs
 */
data class BooksId(@SerializedName("ids") private val ids: List<String>)
