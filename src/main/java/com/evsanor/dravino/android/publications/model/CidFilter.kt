/*
 * Picks which cid to filter by: main, all, or one named cid, read and written as JSON through
 * CidFilterCodec.
 */
package com.evsanor.dravino.android.publications.model

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CidFilterCodec::class)
sealed class CidFilter {
    /** Main selected. */
    object Main: CidFilter()

    /** All selected. */
    object All: CidFilter()

    /** Other selected. */
    data class Cid(val cid: String): CidFilter()

    /**
     * Gives the Cid case back, or null for Main and All.
     */
    fun asCid(): Cid? {
        return if (this is Cid) {
            this
        } else null
    }
}
