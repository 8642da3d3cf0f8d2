package com.evsanor.dravino.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson model of the effective licence answer of a book: whether the user may read it.
 */
data class BookAccessStatus(@SerializedName("available") var available: Boolean? = false) {

    /** Gson may leave the flag null when the answer lacks it; a missing flag means no access. */
    fun validate() {
        if (available == null) {
            available = false
        }
    }
}
