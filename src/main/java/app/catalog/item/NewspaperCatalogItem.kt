package app.catalog.item

import app.core.Newspaper
import com.evsanor.dravino.android.core.catalog.Publication
import java.util.Date

class NewspaperCatalogItem(
    val newspaper: Publication
) : Newspaper {
    /**
     * Fields are read once at construction, so later changes to the wrapped publication are not
     * reflected here.
     */
    override val issueVersion = newspaper.issueVersion
    override val expungeVersion = newspaper.expungeVersion
    override val enableSmart = newspaper.enableSmart
    override val schedule = newspaper.schedule
    override val serviceName = newspaper.serviceName
    override val isRadioSupported = newspaper.isRadioSupported
    override fun hasSupplements() = newspaper.hasSupplements()
    override val cid = newspaper.cid
    // Prefer the display name, falling back to the plain title
    override val title = newspaper.displayName ?: newspaper.title
    /**
     * issueDate is the date of the publication's latest issue.
     */
    override val issueDate:Date? = newspaper.issueDate
    override val isFree = newspaper.free
    /**
     * No preview URL is ever supplied, and catalog items are never marked sponsored.
     */
    override val previewUrl: String? = null
    override val isSponsored = false
}
