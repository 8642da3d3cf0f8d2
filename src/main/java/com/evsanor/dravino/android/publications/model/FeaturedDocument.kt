/*
 * Wraps a featured document so it can be passed anywhere a Newspaper is expected. Values the item
 * does not carry get fixed defaults: no sponsorship, version zero, free, and no supplements.
 */
package com.evsanor.dravino.android.publications.model

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import app.core.Newspaper
import java.io.Serializable
import java.util.Date

data class FeaturedDocument(
    val data: FeaturedItem.Document,
) : Newspaper, Serializable {
    override val cid = data.id.toString()
    /**
     * Each var here has a private setter, so only this class can change it.
     */
    override var serviceName: String? = null
        private set
    override val title = data.title
    override var isSponsored: Boolean = false
        private set
    override val expungeVersion = ""
    /**
     * With no thumbnail, the preview id is empty and both preview sizes below are 0.
     */
    override val previewUrl = data.thumbnail?.imageId ?: ""
    override var issueVersion: Int = 0
        private set
    /**
     * Epoch zero stands in for the issue date, since the item carries none.
     */
    override val issueDate = Date(0L)
    override val isFree = true
    override fun hasSupplements(): Boolean = false
    override var enableSmart: Boolean = false
        private set
    override var schedule: String? = null
        private set
    override var isRadioSupported: Boolean = false
        private set
    val previewWidth = data.thumbnail?.width ?: 0
    val previewHeight = data.thumbnail?.height ?: 0
}
