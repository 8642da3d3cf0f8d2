package app.events

import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.core.catalog.Publication

/** The settings of [service] changed, so the screens that show it reload. */
class ServiceEvent(val service: Service?) {

    /** The titles whose new data the catalog saved; null when the service's settings changed. */
    var publications: List<Publication>? = null

    /** The catalog of [updater]'s service saved new data for [publications]. */
    constructor(updater: CatalogUpdater, publications: List<Publication>) : this(updater.service) {
        this.publications = publications
    }
}
