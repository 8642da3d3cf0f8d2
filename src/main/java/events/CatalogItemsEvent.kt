/*
 * Exposes a read-only list of Publications as the event's payload.
 */
package events

import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.core.catalog.Publication

class CatalogItemsEvent(catalog: CatalogUpdater, val items: List<Publication>)
