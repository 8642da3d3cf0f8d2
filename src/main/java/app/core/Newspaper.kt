package app.core

import java.util.Date

/**
 * A title as the catalog, the library and the thumbnails show it: its content id, name, latest
 * issue date and version, supplements, schedule and the service that offers it.
 */
interface Newspaper {
    val issueVersion: Int
    val expungeVersion: String?
    val enableSmart: Boolean
    val schedule: String?
    val serviceName: String?
    val isRadioSupported: Boolean
    fun hasSupplements(): Boolean
    val cid: String?
    val title: String?
    val issueDate: Date?
    val isFree: Boolean
    val previewUrl: String?
    val isSponsored: Boolean
}
