/*
 * Pairs a CatalogUpdater, which may be null, with a Publication list.
 */
package events

import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.core.catalog.Publication

class ServiceEvent(val catalog: CatalogUpdater?, val items: List<Publication>)
