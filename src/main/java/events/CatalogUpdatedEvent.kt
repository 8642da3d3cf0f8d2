package events

import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.core.catalog.Publication

/** The catalog of [catalog] was updated with [items]. */
class CatalogUpdatedEvent(val catalog: CatalogUpdater?, val items: List<Publication>)
